package BelteRix

import app.errors.ApiError

interface AdShowListener {
    // called when an ad is successfully shown
    fun onAdShown() {}

    fun onAdOpened() {}

    // called when an ad is closed
    fun onAdClosed() {}

    fun onAdComplete() {}

    fun onAdImpression() {}

    fun onAdClicked() {}

    // called when an ad fails to show with an error
    fun onAdShowError(adError: ApiError) {}

    // called when an ad is reported with all relevant information
    fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {}
}
