package app.envcheck

import app.device.DeviceConfig

/** The environment check's switches: device services on, and no emulator or automated run. */
object AppConfig {

    fun isPreloadAllowed(): Boolean = DeviceConfig.isEnabled

    fun isPreloadBlocked(): Boolean = AdPolicy.checkExcluded()

    fun isOverrideActive(): Boolean = AdPolicy.checkSearchEngine()
}
