/*
 * Reacts to ad display events for a RewardDialog: a show error or a reported ad both hide the
 * dialog's ad card, while shown and closed events change nothing.
 */
package app.reward.dialog

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.info.setGone

class DialogAdListener(val dialog: RewardDialog) : AdShowListener {
    override fun onAdShown() {
    }

    override fun onAdShowError(adError: ApiError) {
        dialog.binding.adCardView.setGone()
    }

    override fun onAdClosed() {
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
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        dialog.binding.adCardView.setGone()

    }
}
