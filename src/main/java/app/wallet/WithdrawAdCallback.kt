/*
 * Ad listener for the withdraw flow. When an ad is reported, it submits the fragment's selected
 * item through WalletManager. An ad error or an out-of-range selection cancels the host and logs a
 * toast event instead.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.brivelin.EventLogger as Errors

class WithdrawAdCallback(private val fragment: WithdrawFragment) : AdShowListener {
    override fun onAdShown() {}

    override fun onAdClosed() {}

    override fun onAdShowError(adError: ApiError) {
        fragment.notifyHostCancel()
        Errors.log("", "", ToastUtil)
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
        EventReporter.logPause("")
        // An index at or past the end of items, including any index on an empty list, skips the
        // submission and takes the failure branch.
        if (fragment.adapter.selectedIndex < fragment.adapter.items.size) {
            // The result comes back to WithdrawResultCallback, which routes it to its fragment
            // handling because the host is this fragment.
            WalletManager.submitWithdraw(
                fragment.adapter.items[fragment.adapter.selectedIndex],
                WithdrawResultCallback(fragment)
            )
        } else {
            EventReporter.logEvent("")
            fragment.notifyHostCancel()
            Errors.log("", "", ToastUtil)
        }
    }
}
