package SystemInfo

import android.content.Context

/** Screen measures of the app's pages. */
object ActivityUtils {

    /** The width of the display, in pixels. */
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The screen's width in pixels. */
    fun getScreenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

    fun onResumeRefresh(context: Context): Float = getScreenWidth(context)
}
