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

class WithdrawResultCallback(private val fragment: WithdrawFragment) : WithdrawSuccessListener {
    /**
     * @param withdrawItemData 提现档位信息，主要为了获取提现的金额
     */
    override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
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
}
