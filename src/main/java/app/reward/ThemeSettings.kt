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

    fun isVibrateOn(): Boolean = PrefsHolder.getInstance().getBoolean(
        VIBRATE_KEY,
        true
    )

    fun isSoundOn(): Boolean = PrefsHolder.getInstance().getBoolean(
        SOUND_KEY,
        true
    )

    fun isNotifyOn(): Boolean = PrefsHolder.getInstance().getBoolean(
        NOTIFY_KEY,
        true
    )

    fun disableSound() {
        PrefsHolder.getInstance().putBoolean(
            SOUND_KEY,
            false
        )
    }

    fun disableVibrate() {
        PrefsHolder.getInstance().putBoolean(
            VIBRATE_KEY,
            false
        )
    }

    fun disableNotify() {
        PrefsHolder.getInstance().putBoolean(
            NOTIFY_KEY,
            false
        )
    }

    fun getStyle(): Int = PrefsHolder.getInstance().getInt(
        STYLE_KEY,
        1
    )

    fun setStyle(value: Int) {
        PrefsHolder.getInstance().putInt(
            STYLE_KEY,
            value
        )
    }
}
