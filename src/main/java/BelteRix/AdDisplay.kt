package BelteRix

import android.app.Activity
import android.view.ViewGroup

interface AdDisplay {
    fun destroy()
    val timestamp: Long
    val adType: Int
    fun load2()
    fun show2(activity: Activity, parentView: ViewGroup, callback: AdShowListener?)

    fun show(activity: Activity, parentView: ViewGroup, callback: AdShowListener?) = show2(activity, parentView, callback)

    /** Shows the ad in [parentView] with no listener. */
    fun showIn(activity: Activity, parentView: ViewGroup) = show2(activity, parentView, null)
}
