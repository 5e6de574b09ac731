package app.wallet

import app.service.EventBus
import app.service.ServiceLocator
import app.events.EventReporter
import app.info.ToastUtil
import app.info.formatCurrency
import app.brivelin.EventLogger
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder as Strings
import app.util.DefaultLifecycleScopeAccessor
import com.app.mobile.ui.core.createCashDialog

class WithdrawResultCallback(private val activity: CoinWidgetActivity) : WithdrawSuccessListener {
    override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
        EventReporter.logShow(Strings.getFromBase64("", ""))
        if (withdrawErrorCode === WithdrawErrorCode.SUCCESS) {
            activity.dismissInputDialog()
            activity?.apply {
                createCashDialog((withdrawItemData.cash.div(TaskManagerImpl.instance.getTaskManager().getRatio())).formatCurrency(1).toString()).show(supportFragmentManager, Strings.getFromBase64("", ""))
            }
            if (activity.viewModel.items[if (activity.viewModel.selectedIndex == -1) 0 else activity.viewModel.selectedIndex].fakeNovice) {
                WalletManager.instance.refreshAdCount()
                val reward = TaskPositionReward("", 0)
                val serviceLocator = ServiceLocator
                val rewardBus = serviceLocator.get(EventBus::class.java)
                rewardBus.postEvent(TaskPositionReward::class.java.name, reward, 0L)
                val coord = PlaceholderSpaceCoord()
                val eventBus = serviceLocator.get(EventBus::class.java)
                val name = PlaceholderSpaceCoord::class.java.name
                DefaultLifecycleScopeAccessor.checkInit("", "", name, eventBus, name, coord, 0L)
            }
        } else {
            EventReporter.logShow(Strings.getFromBase64("", ""))
            activity.dismissInputDialog()
            EventLogger.log("", "", ToastUtil.instance)
        }
    }
}
