package com.b.w.ad.pangle.gather

/** Switch telling the detail gatherer whether the Pangle plugin version check is present. */
interface ICheckPanglePluginVersionExistingSwitch
