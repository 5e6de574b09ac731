/*
 * Implements AdDisplay with no behaviour: timestamp and adType are zero, and loading and
 * destroying do nothing.
 */
package BelteRix

import ads.baidu.AdViewChecks
import android.app.Activity
import android.view.ViewGroup

/**
 * A no-op [AdDisplay].
 */
class NoOpAdDisplay : AdDisplay {
    override fun destroy() { /* no-op */ }
    override val timestamp: Long get() = 0L
    override val adType: Int get() = 0
    override fun load2() { }
    override fun show2(activity: Activity, parentView: ViewGroup, callback: AdShowListener?) {
        // Only checks show arguments; callback is never invoked.
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
    }
}
