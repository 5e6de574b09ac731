package app.wallet

import app.service.EventBus
import app.service.ServiceLocator
import app.events.EventReporter as Analytics
import app.info.ErrorHandler
import app.info.roundLong
import app.reward.dialog.AdRequests2
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManager
import app.text.StringDecoder as Strings
import app.info.ToastUtil
import com.app.mobile.ui.core.createCashDialog

class WithdrawResultHandler(
    private val coinWidgetActivity: CoinWidgetActivity2
) : WithdrawSuccessListener {

    override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
        Analytics.logWithdraw(Strings.decode("", ""))

        if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
            coinWidgetActivity.dismissInputDialog()

            coinWidgetActivity.apply {
                createCashDialog((withdrawItemData.cash / TaskManager.taskManager.ratio).roundLong(1).toString()).show(
                    supportFragmentManager,
                    Strings.decode("", "")
                )
            }

            if (coinWidgetActivity.adapter.items[coinWidgetActivity.adapter.currentIndex].needAd) {
                WalletManager.refreshAdCount()
                ServiceLocator.get(EventBus::class.java).schedule(TaskPositionReward::class.java.name, TaskPositionReward("", 0), 0)

                AdRequests2.loadAd(
                    "",
                    "",
                    WalletPlaceholder::class.java.name,
                    ServiceLocator.get(EventBus::class.java),
                    WalletPlaceholder::class.java.name,
                    WalletPlaceholder(),
                    0L
                )
            }
        } else {
            Analytics.logWithdraw(Strings.decode("", ""))

            coinWidgetActivity.dismissInputDialog()
            ToastUtil.showToast("", "", ErrorHandler.W_CODE_WIDGET)
        }
    }
}
