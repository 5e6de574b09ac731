/*
 * Handles ad display callbacks for the withdraw screen: shown and closed events do nothing, and a
 * show error dismisses the input dialog and logs an event.
 */
package app.wallet

import BelteRix.AdShowListener
import app.brivelin.EventLogger
import app.errors.ApiError
import app.info.AdEvents

internal class WithdrawAdRewardListener(
    private val withdrawActivity: WithdrawActivity,
    private val coinState: CoinState
) : AdShowListener {

    override fun onAdShown() {
    }

    override fun onAdClosed() {
    }

    override fun onAdShowError(adError: ApiError) {
        withdrawActivity.dismissInputDialog()
        EventLogger.log("", "", AdEvents)
    }

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        // Each reported ad starts a withdraw request through the activity's screen config, without
        // using any of the report's values.
        withdrawActivity.getScreenConfig().requestWithdraw(coinState, withdrawActivity)
    }
}
