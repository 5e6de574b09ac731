package app.envcheck

import app.device.DeviceConfig

/** The environment check's switches: device services on, and no emulator or automated run. */
object AppConfig {

    fun isPreloadAllowed(): Boolean = DeviceConfig.isEnabled

    fun isPreloadBlocked(): Boolean = AdPolicy.checkExcluded()

    fun isOverrideActive(): Boolean = AdPolicy.checkSearchEngine()

    /** The app id the app's own server knows it by, where one apart from the package name is configured: none here. */
    fun getAppId(): String? = null
}
