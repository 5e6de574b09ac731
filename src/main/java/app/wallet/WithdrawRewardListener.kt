/*
 * Reacts to a rewarded ad shown before a withdrawal: once the ad reports, the selected withdraw
 * item is submitted through WalletManager, while show errors and invalid selections close the
 * input dialog and log an error.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.info.AdEvents
import app.brivelin.EventLogger

/**
 * 提现激励广告回调：上报成功后发起提现请求
 */
class WithdrawRewardListener(
    private val activity: WithdrawActivity2,
) : AdShowListener {

    override fun onAdShown() = Unit
    override fun onAdClosed() = Unit

    override fun onAdShowError(adError: ApiError) {
        activity.dismissInputDialog()
        EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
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
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        // Guards the indexing below: with 3 items, an index of 3 takes the else branch instead of
        // throwing.
        if (WithdrawActivity2.adapterOf(activity).selectedIndex < activity.withdrawAdapter.items.size) {
            WalletManager
                .submitWithdraw(
                    activity.withdrawAdapter.items[activity.withdrawAdapter.selectedIndex],
                    resultCallback = WithdrawResultCallback(activity)
                )
        } else {
            activity.dismissInputDialog()
            EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
        }
    }
}
