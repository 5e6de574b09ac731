package systembar

import android.app.Activity
import app.screen.ScreenHelper

/** Status bar extensions on an activity, over [ScreenHelper]. */
fun Activity.setStatusBarStyle(color: Int, isDarkMode: Boolean) = ScreenHelper.setStatusBarColor(this, color, isDarkMode)

fun Activity.getStatusBarHeight(): Int = ScreenHelper.getStatusBarHeight(this)

fun Activity.setTransparentStatusBar(darkIcons: Boolean) = ScreenHelper.setup(this, darkIcons)
