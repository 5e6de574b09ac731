/*
 * Keeps sound, vibrate and notify flags plus an integer style in PrefsHolder preferences, under
 * keys decoded once when the object is first initialised.
 */
package app.reward

import app.prefs.PrefsHolder
import app.text.StringDecoder

object ThemeSettings {

    @JvmField
    val SOUND_KEY: String = StringDecoder.decode("", "")

    @JvmField
    val VIBRATE_KEY: String = StringDecoder.decode("", "")

    @JvmField
    val NOTIFY_KEY: String = StringDecoder.decode("", "")

    @JvmField
    val STYLE_KEY: String = StringDecoder.decode("", "")

    /**
     * An unset flag reads as true, so each feature stays on until its disable method runs.
     */
    fun isVibrateOn(): Boolean = PrefsHolder.get().getBoolean(
        VIBRATE_KEY,
        true
    )

    fun isSoundOn(): Boolean = PrefsHolder.get().getBoolean(
        SOUND_KEY,
        true
    )

    fun isNotifyOn(): Boolean = PrefsHolder.get().getBoolean(
        NOTIFY_KEY,
        true
    )

    /**
     * Only writes false, and nothing in this object sets a flag back to true.
     */
    fun disableSound() {
        PrefsHolder.get().putBoolean(
            SOUND_KEY,
            false
        )
    }

    fun disableVibrate() {
        PrefsHolder.get().putBoolean(
            VIBRATE_KEY,
            false
        )
    }

    fun disableNotify() {
        PrefsHolder.get().putBoolean(
            NOTIFY_KEY,
            false
        )
    }

    /**
     * Returns 1 until setStyle stores a value, and setStyle stores any integer without a range
     * check.
     */
    fun getStyle(): Int = PrefsHolder.get().getInt(
        STYLE_KEY,
        1
    )

    fun setStyle(value: Int) {
        PrefsHolder.get().putInt(
            STYLE_KEY,
            value
        )
    }
}
