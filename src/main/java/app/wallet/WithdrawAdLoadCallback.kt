/*
 * Reacts to an ad load result by showing a loaded ad in the activity's ad container or by logging
 * a failure.
 */
package app.wallet

import BelteRix.AdDisplay as AdFlyweight
import app.ads2.AdLoadCallback
import app.info.AdEvents
import app.brivelin.EventLogger

class WithdrawAdLoadCallback(
    private val activity: WithdrawActivity2,
) : AdLoadCallback {

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // Both outcomes dismiss the loading sheet; on success this happens before the ad is
        // displayed.
        activity.dismissLoadingSheet()
        adFlyweight.show2(
            activity,
            activity.viewBinding.adContainer,
            RewardAdListener(activity)
        )
    }

    override fun onAdFailed() {
        EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
        activity.dismissLoadingSheet()
    }
}
