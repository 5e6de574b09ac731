/*
 * Ad listener that closes the host's loading dialog when the ad closes. Once a reported ad passes
 * the null checks, it opens the wallet only if showWalletDialog was true.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper as Plog
import app.errors.ApiError

internal class DismissAdCallback(
    private val host: CoinWidgetActivity2,
    private val showWalletDialog: Boolean
) : AdShowListener {

    override fun onAdShown() {}

    override fun onAdShowError(adError: ApiError) {}

    override fun onAdClosed() {
        // Allowing state loss lets the dismissal go ahead even after the activity's state has been
        // saved.
        host.loadingDialog.dismissAllowingStateLoss()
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
        Plog.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        if (showWalletDialog) {
            CoinWidgetActivity2.wallet(host)
        }
    }
}
