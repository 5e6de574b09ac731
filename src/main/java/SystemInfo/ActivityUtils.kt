package SystemInfo

import android.app.Activity
import android.content.Context

/** Screen measures of the app's pages. */
object ActivityUtils {

    /** The width of the display, in pixels. */
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The screen's width in pixels. */
    fun getScreenWidth(context: Context): Float = getDisplayWidth(context).toFloat()

    fun screenWidth(context: Context): Float = getScreenWidth(context)

    fun onResumeRefresh(context: Context): Float = getScreenWidth(context)

    /** The width a banner on [activity] is loaded at. */
    fun getActivityKey(activity: Activity): Int = getDisplayWidth(activity)

    fun getActivityId(activity: Activity): Int = getDisplayWidth(activity)
}

/** The banner width of this activity (see [ActivityUtils.getActivityKey]). */
fun android.app.Activity.getActivityId(): Int = ActivityUtils.getActivityKey(this)
