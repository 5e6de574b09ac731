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

    /** Shows the ad and runs [onDone] once it is closed or fails to show. */
    fun show2(activity: Activity, parentView: ViewGroup, onDone: () -> Unit) =
        show2(activity, parentView, object : AdShowListener {
            override fun onAdClosed() = onDone()
            override fun onAdShowError(adError: app.errors.ApiError) = onDone()
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {}
        })

    fun show(activity: Activity, parentView: ViewGroup, onDone: () -> Unit) = show2(activity, parentView, onDone)
}
