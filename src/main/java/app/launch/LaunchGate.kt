/*
 * Stores a boolean flag under a fixed key, and gates launch on environment readiness.
 */
package app.launch

import app.envcheck.EnvCheck
import app.preload.AdPreloader
import app.prefs.PrefsHolder as KeyValueStore
import app.text.StringDecoder

object LaunchGate {
    val flagKey = StringDecoder.decode(
        "",
        ""
    )

    fun saveFlag() {
        KeyValueStore.get().putBoolean(flagKey, true)
    }

    fun canProceed(): Boolean {
        // The ad preload is triggered on every call, whatever readiness returns.
        AdPreloader.getInstance().preload()
        return EnvCheck.isReady()
    }
}
