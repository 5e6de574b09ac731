package app.launch

import app.envcheck.EnvCheck
import app.services.AppServices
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
        AppServices.getAdPreloader().preload()
        return EnvCheck.isReady()
    }
}
