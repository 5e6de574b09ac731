package app.wallet

import app.service.EventBus
import app.service.ServiceLocator
import app.events.EventReporter
import app.info.ToastUtil
import app.info.formatNumber
import app.brivelin.Errors
import app.reward.dialog.AdRequests2
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl
import com.app.mobile.ui.core.createCashDialog
import app.info.formatCurrency
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings
import app.util.DefaultLifecycleScopeAccessor

class WithdrawResultCallback private constructor(private val host: Any) : WithdrawSuccessListener {
    constructor(fragment: WithdrawFragment) : this(host = fragment)
    constructor(activity: CoinWidgetActivity) : this(host = activity)

    private val fragment get() = host as WithdrawFragment

    override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) = when (host) {
        is CoinWidgetActivity -> onWithdrawSucceeded(host, withdrawErrorCode, withdrawItemData)
        else -> onFragmentResult(withdrawErrorCode, withdrawItemData)
    }

    /**
     * @param withdrawItemData 提现档位信息，主要为了获取提现的金额
     */
    private fun onFragmentResult(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
        EventReporter.logEvent("")
        if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
            fragment.notifyHostCancel()
            fragment.requireActivity().apply {
                val amount = formatNumber(withdrawItemData.cash / TaskManagerImpl.instance.ratio, 1).toString()
                val cashDialog = createCashDialog(amount)
                cashDialog.show(supportFragmentManager, "")
            }
            val item = fragment.adapter.items[fragment.adapter.currentIndex]
            if (item.fakeNovice) {
                WalletManager.refreshAdCount()
                val reward = TaskPositionReward("", 0)
                ServiceLocator.get(EventBus::class.java)
                    .post(TaskPositionReward::class.java.name, reward, 0L)
                val placeholder = WalletPlaceholder()
                val eventBus = ServiceLocator.get(EventBus::class.java)
                val name = WalletPlaceholder::class.java.name
                AdRequests2.loadAd("", "", name, eventBus, name, placeholder, 0L)
            }
        } else {
            // 处理失败
            EventReporter.logEvent("")
            fragment.notifyHostCancel()
            Errors.log("", "", ToastUtil)
        }
    }

    private fun onWithdrawSucceeded(activity: CoinWidgetActivity, withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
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
