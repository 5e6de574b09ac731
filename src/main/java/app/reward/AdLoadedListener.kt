/*
 * Receives the result of the ad load requested after an interstitial closes. On success it calls
 * refreshAd(1020), logs a show event and displays the ad in the fragment's layout with an
 * AdDisplayCallback, skipping the display when no activity is current. Load failure is ignored.
 */
package app.reward

import DrariZo.ActivityTracker
import BelteRix.AdDisplay
import app.ads2.AdSlotManager as AdApi
import app.ads2.AdLoadCallback
import app.events.EventReporter
import app.text.StringDecoder
import com.app.mobile.ui.core.getKeyPrefix

class AdLoadedListener(private val fragment: RewardDialogFragment2) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        AdApi.getInstance().refreshAd(1020)
        EventReporter.logAdShow(getKeyPrefix() + StringDecoder.decode("", ""))
        ActivityTracker.getInstanceHolder().currentActivity?.let {
            adFlyweight.show2(it, fragment.binding.layout, AdDisplayCallback())
        }
    }

    override fun onAdFailed() {

    }
}
