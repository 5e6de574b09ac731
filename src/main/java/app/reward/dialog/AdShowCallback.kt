/*
 * Handles the ad load result for TaskRewardDialog: both outcomes refresh slot 1020, and a loaded
 * ad also logs the dialog's screen name plus a decoded suffix, then is shown in the dialog's
 * layout with a RewardAdCallback for later events.
 */
package app.reward.dialog

import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import BelteRix.AdDisplay
import app.events.EventReporter as Analytics
import DrariZo.ActivityTracker
import app.text.StringDecoder

class AdShowCallback(val dialog: TaskRewardDialog) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        AdSlotManager.getInstance().refreshAd(1020)
        Analytics.logError(
            dialog.screenName + StringDecoder.decode(
                "",
                ""
            )
        )
        // With no current activity the ad is not shown, though the refresh and log above have
        // already happened.
        ActivityTracker.getInstanceHolder().currentActivity?.let {
            adFlyweight.show(
                it,
                dialog.binding.layout,
                RewardAdCallback(dialog)
            )
        }
    }

    override fun onAdFailed() {
        AdSlotManager.getInstance().refreshAd(1020)
    }
}
