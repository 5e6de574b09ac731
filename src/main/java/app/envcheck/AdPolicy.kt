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

    fun isAdsEnabled(): Boolean = app.device.DeviceConfig.isEnabled

    fun isAdFree(): Boolean = !isAdsEnabled()

    fun isRestricted(): Boolean = checkExcluded() || checkSearchEngine()

    private val sessionId: String = java.util.UUID.randomUUID().toString()

    fun getHid(): String = app.device.DeviceConfig.deviceId

    fun getSid(): String = sessionId

    fun getAtm(): Long = launchTime / 1000

    fun getAtrb(): String = app.channel.ChannelManager.channel
}
