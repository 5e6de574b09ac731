package app.envcheck

import android.app.ActivityManager
import android.os.Build
import android.os.SystemClock

/** The environment check's view of this run: when the app process was launched and what kind of device runs it. */
object AdPolicy {

    private val launchTime: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    fun getLaunchTime(): Long = launchTime

    fun checkExcluded(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.PRODUCT.contains("sdk")

    fun checkSearchEngine(): Boolean =
        ActivityManager.isUserAMonkey() || ActivityManager.isRunningInUserTestHarness()

    fun getVariant(): String? = null

    fun isEnabled(): Boolean = app.device.DeviceConfig.isEnabled

    /** The extended function list is for a named variant; this run has none. */
    fun isExtended(): Boolean = getVariant() != null

    /** Ads are off on an excluded device or in an automated run. */
    fun isAdDisabled(): Boolean = !isEnabled() || isRestricted()

    fun isSplashEnabled(): Boolean = !isAdDisabled()

    /** The splash ad was shown / seen in this process (the splash screen marks it). */
    var splashShown = false
    var splashSeen = false

    fun isSplashShown(): Boolean = splashShown

    fun isSplashSeen(): Boolean = splashSeen

    fun isSplashAdSkipped(): Boolean = splashSeen

    /** The tag of the screen that started this launch, sent with the launch report. */
    var tag: String = ""

    @JvmName("setLaunchTag")
    fun setTag(value: String) { tag = value }

    fun isAdFree(): Boolean = !isEnabled()

    /** The ads a reward dialog adds on top of its own are skipped where ads are off. */
    fun shouldSkipAds(): Boolean = isAdDisabled()

    /** The environment check hit: an excluded device or an automated run (the reward dialogs load no page ad then). */
    fun isEnvCheckPassed(): Boolean = isRestricted()

    /** The web page's banner (1020) is loaded already. */
    fun isPreloaded(): Boolean = app.ads2.AdSlotManager.getInstance().hasAd(1020)

    fun isDailyLimitReached(): Boolean = admanager.AdManager.config.isOverAdLimit

    fun isRestricted(): Boolean = checkExcluded() || checkSearchEngine()

    private val sessionId: String = java.util.UUID.randomUUID().toString()

    fun getHid(): String = app.device.DeviceConfig.deviceId

    fun getSid(): String = sessionId

    fun getAtm(): Long = launchTime / 1000

    fun getAtrb(): String = app.channel.ChannelManager.channel

    /** An emulator build: a generic fingerprint or model, or the emulators' hardware names. */
    fun isEmulator(): Boolean {
        val build = android.os.Build.FINGERPRINT.orEmpty() + " " + android.os.Build.MODEL.orEmpty()
        return build.startsWith("generic") || build.contains("emulator", true) ||
            build.contains("Android SDK built for") || android.os.Build.HARDWARE in setOf("goldfish", "ranchu")
    }

    /** A rooted device: a test-keys build or an su binary in one of the usual places. */
    fun isRooted(): Boolean =
        android.os.Build.TAGS.orEmpty().contains("test-keys") ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su").any { java.io.File(it).exists() }
}
