/*
 * Turns the reward ad's report into a withdraw request for the item selected in the activity's
 * adapter. A show error and an out-of-range selection both close the input dialog and show a
 * toast. The shown and closed events do nothing.
 */
package app.wallet

import BelteRix.NullCheckHelper as AdCore
import BelteRix.AdShowListener
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.ErrorHandler
import app.text.StringDecoder as Strings
import app.info.ToastUtil

class RewardAdHandler(private val coinWidgetActivity: CoinWidgetActivity2) : AdShowListener {
    override fun onAdShown() {}

    override fun onAdShowError(adError: ApiError) {
        coinWidgetActivity.dismissInputDialog()
        ToastUtil.showToast("", "", ErrorHandler.W_CODE_WIDGET)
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
        AdCore.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        Analytics.logAdReport(Strings.decode("", ""))

        // The selection is checked only against the upper bound, so a position at or past
        // items.size skips the withdraw. The withdraw result then goes to a WithdrawResultHandler
        // bound to the same activity.
        if (coinWidgetActivity.adapter.selectedPosition < coinWidgetActivity.adapter.items.size) {
            WalletManager.submitWithdraw(
                coinWidgetActivity.adapter.items[coinWidgetActivity.adapter.selectedPosition],
                WithdrawResultHandler(coinWidgetActivity)
            )
        } else {
            Analytics.logWithdraw(Strings.decode("", ""))

            coinWidgetActivity.dismissInputDialog()
            ToastUtil.showToast("", "", ErrorHandler.W_CODE_WIDGET)
        }
    }

    override fun onAdClosed() {}
}
