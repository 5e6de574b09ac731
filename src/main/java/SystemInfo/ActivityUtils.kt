package SystemInfo

import android.content.Context

/** Screen measures the dialogs and slide-ins size themselves by. */
object ActivityUtils {

    /** The screen's width in pixels. */
    fun getScreenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

    fun onResumeRefresh(context: Context): Float = getScreenWidth(context)
}
