package SystemInfo

import android.content.Context

/** Screen measures of the app's pages. */
object ActivityUtils {

    /** The width of the display, in pixels. */
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
