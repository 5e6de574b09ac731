/*
 * Ad show listener that ignores the shown, closed and error callbacks. Only onAdReported does
 * work: it checks the uuid, adId and requestId arguments and then calls refreshAd with 1030.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdSlotManager
import app.errors.ApiError

internal class EmptyAdEventListener : AdShowListener {
    override fun onAdShown() = Unit
    override fun onAdClosed() = Unit
    override fun onAdShowError(error: ApiError) = Unit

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
        AdSlotManager.getInstance().refreshAd(1030)
    }
}
