package app.wallet

import app.bus.loadAd
import app.events.EventReporter
import app.info.ToastUtil
import app.info.roundDouble
import app.report.ErrorReporter
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator
import LorvaTro.TaskPositionReward
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.createCashDialog

class WithdrawResultCallback(
    private val owner: WalletBonusDialogs
) : WithdrawSuccessListener {
    override fun onWithdrawSucceeded(
        withdrawErrorCode: WithdrawErrorCode,
        withdrawItemData: WithdrawItem
    ) {
        EventReporter.reportEvent(Strings.decrypt("", ""))
        if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
            owner.notifyHostCancel()
            if (owner.requireActivity() != null) {
                createCashDialog(
                    (withdrawItemData.cash / TaskManagerImpl.taskManager.coinConfig.ratio).roundDouble(1).toString()
                ).show(owner.requireActivity().supportFragmentManager, Strings.decrypt("", ""))
            }
            owner.adapter.run {
                // A negative selection falls back to the first item.
                if (items[selectedIndex.takeUnless { it == -1 } ?: 0].fakeNovice) {
                    WalletManager.refreshAdCount()
                    TaskPositionReward("", 0).run {
                        ServiceLocator.get(EventBus::class.java).post(TaskPositionReward::class.java.name, this, 0L)
                    }
                    WalletPlaceholder().run {
                        loadAd(
                            "",
                            "",
                            WalletPlaceholder::class.java.name,
                            ServiceLocator.get(EventBus::class.java),
                            WalletPlaceholder::class.java.name,
                            this,
                            0L
                        )
                    }
                }
            }
        } else {
            EventReporter.reportEvent(Strings.decrypt("", ""))
            owner.notifyHostCancel()
            ErrorReporter.report("", "", ToastUtil)
        }
    }
}
