/*
 * Handles reward ad show callbacks: the dialog's reward view is hidden when showing fails or once
 * the ad is reported, while shown and closed events change nothing.
 */
package app.reward.dialog

import BelteRix.AdShowListener
import app.errors.ApiError
import app.info.setGone

class AdEventListener(private val dialog: RewardAdDialog) : AdShowListener {
    override fun onAdShown() {
    }

    override fun onAdClosed() {
    }

    override fun onAdShowError(adError: ApiError) {
        dialog.binding.rewardView.setGone()
    }

    override fun onAdReported(
        uuid: String, slotId: Int, platformId: Int, adId: String, price: Long,
        adActivityTime: Long, requestId: String
    ) {
        dialog.binding.rewardView.setGone()
    }
}
