/*
 * Gives every AdShowListener callback an empty body, so open subclasses override only the events
 * they need.
 */
package BelteRix

import app.errors.ApiError

open class DefaultAdShowListener : AdShowListener {
    override fun onAdShown() {}

    override fun onAdShowError(adError: ApiError) {}

    override fun onAdClosed() {}

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
    }
}
