package pangle

import com.b.w.ad.pangle.gather.ICheckPanglePluginVersionExistingSwitch

/** Holds the app's Pangle plugin version switch. */
object PluginVersionSwitchHolder {
    var switch: ICheckPanglePluginVersionExistingSwitch? = null
}
