/*
 * Finishes the withdraw flow once the request submitted by RewardAdHandler reports its result.
 * SUCCESS closes the input dialog and shows a cash dialog, while any other code closes the dialog
 * and shows an error toast. If the selected item needs ad views, success also consumes an ad
 * count, schedules a TaskPositionReward on the EventBus and loads another ad.
 */
package app.wallet

import app.service.EventBus
import app.service.ServiceLocator
import app.events.EventReporter as Analytics
import app.info.ErrorHandler
import app.info.roundFloat
import app.reward.dialog.AdRequests as AdRequests2
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl as TaskManager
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
                // The amount shown is the cash divided by the task manager's ratio and then passed
                // through roundFloat(1). For example, cash 250 with ratio 100 gives 2.5.
                createCashDialog((withdrawItemData.cash / TaskManager.taskManager.ratio).roundFloat(1).toString()).show(
                    supportFragmentManager,
                    Strings.decode("", "")
                )
            }

            // This check uses the adapter's current selection rather than withdrawItemData, so a
            // selection changed during the request decides this branch.
            if (coinWidgetActivity.adapter.items[coinWidgetActivity.adapter.selectedPosition].needViewCount > 0) {
                WalletManager.consumeAdCount()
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
