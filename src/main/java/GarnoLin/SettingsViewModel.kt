/*
 * Exposes three stored on/off settings and the app's version name to the settings screen as state
 * flows, and sends switch changes to SwitchSettings. Each switch flow is built lazily from its
 * stored value the first time it is read. The version name is read from the package manager when
 * the view model is constructed.
 */
package GarnoLin

import DrariZo.ResourceViewModel
import android.app.Application
import android.content.pm.PackageInfo
import kotlinx.coroutines.flow.MutableStateFlow

class SettingsViewModel(application: Application)
    : ResourceViewModel(application) {
    /**
     * Built on first read and starts with SwitchSettings' stored value, which is true when nothing
     * has been saved yet.
     */
    val notificationFlow by lazy {
        val switchValue = SwitchSettings.getNotificationSwitch()
        MutableStateFlow(switchValue)
    }
    val bulletScreensFlow by lazy {
        val switchValue: Boolean = SwitchSettings.getBulletScreensSwitch()
        MutableStateFlow(switchValue)
    }
    val vibrateFlow by lazy {
        val switchValue = SwitchSettings.getVibrateSwitch()
        MutableStateFlow(switchValue)
    }
    /**
     * Runs during construction; getPackageInfo with flags 0 looks up this app's own package
     * without requesting extra details.
     */
    val versionName = run {
        val packageInfo: PackageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        MutableStateFlow(packageInfo.versionName)
    }

    /**
     * Writes the choice to preferences through SwitchSettings only.
     */
    fun setNotificationSwitch(boolean: Boolean) {
        SwitchSettings.setNotificationSwitch(boolean)
    }

    fun setBulletScreensSwitch(boolean: Boolean) {
        SwitchSettings.setBulletScreensSwitch(boolean)
    }

    fun setVibrateSwitch(boolean: Boolean) {
        SwitchSettings.setVibrateSwitch(boolean)
    }
}
