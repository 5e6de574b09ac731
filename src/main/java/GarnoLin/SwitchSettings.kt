/*
 * Reads and writes three boolean switches in the preferences store returned by PrefsHolder.get(),
 * each under its own key. Every getter falls back to true when its key has no stored value, so all
 * three switches start out on.
 */
package GarnoLin

import app.prefs.PrefsHolder
import app.text.StringDecoder

object SwitchSettings {
    /**
     * Keys are decoded once, on first use of the object, and shared by each switch's getter and
     * setter.
     */
    private val notificationKey = StringDecoder.decode("", "")
    private val bulletScreensKey = StringDecoder.decode("", "")
    private val vibrateKey = StringDecoder.decode("", "")

    fun getNotificationSwitch() =
        PrefsHolder.get().getBoolean(notificationKey, true)

    fun setNotificationSwitch(notificationSwitch: Boolean) {
        PrefsHolder.get().putBoolean(notificationKey, notificationSwitch)
    }

    fun getBulletScreensSwitch() =
        PrefsHolder.get().getBoolean(bulletScreensKey, true)

    fun setBulletScreensSwitch(bulletScreensSwitch: Boolean) {
        PrefsHolder.get().putBoolean(bulletScreensKey, bulletScreensSwitch)
    }

    fun getVibrateSwitch() =
        PrefsHolder.get().getBoolean(vibrateKey, true)

    fun setVibrateSwitch(vibrateSwitch: Boolean) {
        PrefsHolder.get().putBoolean(vibrateKey, vibrateSwitch)
    }
}
