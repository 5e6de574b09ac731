/*
 * Ad listener that ignores show, close and error events, and may open the WithdrawFragment's
 * exchange dialog once an ad is reported.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError

class RewardAdCallback(
    private val shouldOpenDialog: Boolean,
    private val fragment: WithdrawFragment
) : AdShowListener {
    override fun onAdShown() {}

    override fun onAdClosed() {}

    override fun onAdShowError(adError: ApiError) {}

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        // The constructor flag alone decides whether the dialog opens, and it is read only after
        // the reported arguments are checked.
        if (shouldOpenDialog) {
            fragment.openExchangeDialog()
        }
    }
}
