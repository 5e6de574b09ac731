package app.reward

import app.prefs.PrefsHolder
import app.text.StringDecoder

object FlagPrefs {

    val FLAG_KEY: String = StringDecoder.decode(
        "",
        ""
    )

    fun clearFlag() {
        PrefsHolder.get()
            .putBoolean(FLAG_KEY, false)
    }

    // Defaults to true until the flag has been cleared
    fun isFlagSet(): Boolean =
        PrefsHolder.get()
            .getBoolean(FLAG_KEY, true)
}
