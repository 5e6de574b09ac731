package BelteRix

import ads.baidu.AdViewChecks
import android.app.Activity
import android.view.ViewGroup

/**
 * A no-op [AdDisplay].
 */
class NoOpAdDisplay : AdDisplay {
    override fun destroy() { /* no-op */ }
    override fun getTimestamp(): Long = 0L
    override fun getAdType(): Int = 0
    override fun load2() { }
    override fun show2(activity: Activity, parentView: ViewGroup, callback: AdShowListener?) {
        AdViewChecks.checkContainer("", "", activity, "", "", parentView)
    }
}
