package GarnoLin

import app.prefs.PrefsHolder
import app.text.StringDecoder

object SwitchSettings {
    private val notificationKey = StringDecoder.decode("", "")
    private val bulletScreensKey = StringDecoder.decode("", "")
    private val vibrateKey = StringDecoder.decode("", "")

    fun getNotificationSwitch() =
        PrefsHolder.store().getBoolean(notificationKey, true)

    fun setNotificationSwitch(notificationSwitch: Boolean) {
        PrefsHolder.store().putBoolean(notificationKey, notificationSwitch)
    }

    fun getBulletScreensSwitch() =
        PrefsHolder.store().getBoolean(bulletScreensKey, true)

    fun setBulletScreensSwitch(bulletScreensSwitch: Boolean) {
        PrefsHolder.store().putBoolean(bulletScreensKey, bulletScreensSwitch)
    }

    fun getVibrateSwitch() =
        PrefsHolder.store().getBoolean(vibrateKey, true)

    fun setVibrateSwitch(vibrateSwitch: Boolean) {
        PrefsHolder.store().putBoolean(vibrateKey, vibrateSwitch)
    }
}
