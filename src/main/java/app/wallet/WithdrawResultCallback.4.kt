package app.wallet

import app.service.EventBus
import app.service.ServiceLocator
import app.info.AdEvents
import app.info.formatAmount
import app.brivelin.EventLogger
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import com.app.mobile.ui.core.createCashDialog

class WithdrawResultCallback(
    private val activity: WithdrawActivity2,
) : WithdrawSuccessListener {

    override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
        if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
            activity.dismissInputDialog()
            createCashDialog(formatAmount(withdrawItemData.cash / TaskManagerImpl.getTaskManager().getRatio(), 1).toString()).show(
                activity.supportFragmentManager,
                StringDecoder.decode("", "")
            )
            if (activity.withdrawAdapter.items[activity.withdrawAdapter.selectedIndex].fakeNovice) {
                WalletManager.refreshAdCount()
                ServiceLocator.get(EventBus::class.java)
                    .post(TaskPositionReward::class.java.name, TaskPositionReward("", 0), 0)
            }
        } else {
            activity.dismissInputDialog()
            EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
        }
    }
}
