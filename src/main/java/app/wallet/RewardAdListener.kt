package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings

class RewardAdListener(private val activity: CoinWidgetActivity) : AdShowListener {
    override fun onAdClosed() {
    }

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        EventReporter.logReward(Strings.getFromBase64("", ""))
        if (activity.viewModel.selectedIndex < activity.viewModel.items.size) {
            WalletManager.instance.submitWithdraw(activity.viewModel.items[if (activity.viewModel.selectedIndex == -1) 0 else activity.viewModel.selectedIndex], WithdrawResultCallback(activity))
        } else {
            EventReporter.logShow(Strings.getFromBase64("", ""))
            activity.dismissInputDialog()
            EventLogger.log("", "", ToastUtil.instance)
        }
    }

    override fun onAdShown() {
    }

    override fun onAdShowError(adError: ApiError) {
        activity.dismissInputDialog()
        EventLogger.log("", "", ToastUtil.instance)
    }
}
