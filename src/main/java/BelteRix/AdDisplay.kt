package BelteRix

import android.app.Activity
import android.view.ViewGroup

interface AdDisplay {
    fun destroy()
    fun getTimestamp(): Long
    fun getAdType(): Int
    fun load2()
    fun show2(activity: Activity, parentView: ViewGroup, callback: AdShowListener?)
}
