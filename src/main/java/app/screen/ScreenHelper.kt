package app.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Window helpers: status bar colour and height, full screen, keep the screen on. */
object ScreenHelper {

    /** Any orientation: the sensor and the user decide. */
    const val ORIENTATION_ANY = -1

    fun setOrientation(activity: Activity, orientation: Int) {
        activity.requestedOrientation = orientation
    }


    fun setKeepScreenOn(activity: Activity, keepOn: Boolean) {
        if (keepOn) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun setStatusBarVisible(activity: Activity, visible: Boolean) {
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        if (visible) controller.show(WindowInsetsCompat.Type.statusBars())
        else controller.hide(WindowInsetsCompat.Type.statusBars())
    }

    fun setStatusBarColor(activity: Activity, color: Int, isDarkMode: Boolean = false) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isDarkMode
    }

    /** A screen under a transparent status bar, with dark or light icons. */
    fun setup(activity: Activity, darkIcons: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        setStatusBarColor(activity, Color.TRANSPARENT, darkIcons)
    }

    /** A screen laid out under a transparent status bar (FlopActivity offsets its content by the bar height). */
    fun setupStatusBar(activity: Activity, darkIcons: Boolean) = setup(activity, darkIcons)

    /** Keeps the screen on while [on] (the award pages' flag). */
    fun setActivityFlag(activity: Activity, on: Boolean) = setKeepScreenOn(activity, on)

    fun setStatusBarMode(activity: Activity, darkIcons: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = darkIcons
    }

    fun setStatusBar(activity: Activity, color: Int, immersive: Boolean) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, !immersive)
        window.statusBarColor = color
    }

    /** The status bar in [color] at [alpha], with dark icons when [darkIcons]. */
    fun setStatusBar(activity: Activity, color: Int, alpha: Int, darkIcons: Boolean) =
        setStatusBarColor(activity, ColorUtils.setAlphaComponent(color, alpha), darkIcons)

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Dark status bar icons (for a light screen) when [light], light ones otherwise. */
    fun showMessageDialog(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    fun setLightStatusBar(activity: Activity, light: Boolean) = showMessageDialog(activity, light)

    fun setStatusBarLight(activity: Activity, light: Boolean) = showMessageDialog(activity, light)

    fun setFullScreen(activity: Activity, fullScreen: Boolean) {
        val window = activity.window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        WindowCompat.setDecorFitsSystemWindows(window, !fullScreen)
        if (fullScreen) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}

fun Activity.setKeepScreenOn(keepOn: Boolean) = ScreenHelper.setKeepScreenOn(this, keepOn)

/** Hides the system bars for a full-screen page (true) or shows them (false). */
fun Activity.hideSystemBars(hide: Boolean) = ScreenHelper.setFullScreen(this, hide)

/** Shows the system bars (true) or hides them for a full-screen page (false). */
fun Activity.setVisibleState(visible: Boolean) = ScreenHelper.setFullScreen(this, !visible)

fun Activity.setTitleBarEnable(enable: Boolean) = setVisibleState(enable)
