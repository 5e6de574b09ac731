/*
 * Receives show events for an ad started by AdShowCallback: a close and a report each log the
 * dialog's screen name plus a decoded suffix, while shown and show-error events are ignored.
 */
package app.reward.dialog

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.text.StringDecoder

class RewardAdCallback(val dialog: TaskRewardDialog) : AdShowListener {
    override fun onAdShown() {
    }

    override fun onAdClosed() {
        Analytics.logClose(
            dialog.screenName + StringDecoder.decode(
                "", ""
            )
        )
    }

    override fun onAdShowError(adError: ApiError) {
    }

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {

        // Only the reference arguments uuid, adId and requestId are passed to the null check.
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)

        // Slot, platform, price and timing values are not logged; only the screen-name text is.
        Analytics.logReport(
            dialog.screenName + StringDecoder.decode(
                "",
                ""
            )
        )
    }
}
