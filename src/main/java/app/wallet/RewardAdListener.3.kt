package app.wallet

import app.errors.ApiError
import app.info.setGone
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper

class RewardAdListener(private val fragment: RewardAdFragment) : AdShowListener {
    override fun onAdShown() {}

    override fun onAdClosed() {}

    override fun onAdShowError(adError: ApiError) {
        this.fragment.binding.adContainer.setGone()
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
        NullCheckHelper.checkNotNullArgs(
            "",
            "",
            uuid,
            "",
            "",
            adId,
            "",
            "",
            requestId
        )
        this.fragment.binding.adContainer.setGone()
    }
}
