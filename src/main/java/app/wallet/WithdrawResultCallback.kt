/*
 * Receives a withdraw result for one of five hosts and routes it by host type. WalletActivity and
 * WalletDialog go to their own nested callbacks, while CoinWidgetActivity, WithdrawActivity2 and
 * WithdrawFragment are handled here. On success, each local path closes the host's input UI and
 * shows a cash dialog with the amount. For fakeNovice items it also refreshes the ad count and
 * posts a TaskPositionReward on the EventBus. On failure, it closes the UI and logs a toast event.
 */
package app.wallet

import app.service.EventBus
import app.service.ServiceLocator
import app.events.EventReporter
import app.info.ToastUtil
import app.info.formatNumber
import app.brivelin.EventLogger as Errors
import app.reward.dialog.AdRequests as AdRequests2
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl
import com.app.mobile.ui.core.createCashDialog
import app.info.roundFloat as formatCurrency
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings
import app.wallet.WalletPlaceholder as PlaceholderSpaceCoord
import app.wallet.WalletPlaceholder
import app.info.AdEvents
import app.info.formatNumber as formatAmount
import app.text.StringDecoder

/**
 * host keeps whichever object the public constructor received, and the private constructor limits
 * its type to these five classes.
 */
class WithdrawResultCallback private constructor(private val host: Any) : WithdrawSuccessListener {
    constructor(fragment: WithdrawFragment) : this(host = fragment)
    constructor(activity: CoinWidgetActivity) : this(host = activity)
    constructor(activity: WalletActivity) : this(host = activity)
    constructor(dialog: WalletDialog) : this(host = dialog)
    constructor(activity: WithdrawActivity2) : this(host = activity)

    /**
     * Throws if host is not a WithdrawFragment. It is read only in onFragmentResult, which runs
     * only when host is none of the other four types, leaving WithdrawFragment.
     */
    private val fragment get() = host as WithdrawFragment

    /**
     * For WalletActivity and WalletDialog, a fresh nested callback wraps the host on every call.
     */
    override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) = when (host) {
        is CoinWidgetActivity -> onWithdrawSucceeded(host, withdrawErrorCode, withdrawItemData)
        is WalletActivity -> WalletActivity.WithdrawResultCallback(host).onWithdrawSucceeded(withdrawErrorCode, withdrawItemData)
        is WalletDialog -> WalletDialog.WithdrawResultCallback(host).onWithdrawSucceeded(withdrawErrorCode, withdrawItemData)
        is WithdrawActivity2 -> onWithdrawSucceeded(host, withdrawErrorCode, withdrawItemData)
        else -> onFragmentResult(withdrawErrorCode, withdrawItemData)
    }

    /**
     * @param withdrawItemData 提现档位信息，主要为了获取提现的金额
     */
    private fun onFragmentResult(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
        EventReporter.logEvent("")
        if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
            // The host is cancelled first on both branches, so its own UI closes before any dialog
            // or toast.
            fragment.notifyHostCancel()
            fragment.requireActivity().apply {
                // The displayed amount is cash divided by TaskManagerImpl's ratio, formatted with
                // precision argument 1, then turned into a string.
                val amount = formatNumber(withdrawItemData.cash / TaskManagerImpl.getRatio(), 1).toString()
                val cashDialog = createCashDialog(amount)
                cashDialog.show(supportFragmentManager, "")
            }
            // Extra steps only for fakeNovice items: refresh the ad count, post a reward event
            // with delay 0, then request a WalletPlaceholder ad through the same EventBus.
            if (withdrawItemData.fakeNovice) {
                WalletManager.refreshAdCount()
                val reward = TaskPositionReward("", 0)
                ServiceLocator.get(EventBus::class.java)
                    .post(TaskPositionReward::class.java.name, reward, 0L)
                val placeholder = WalletPlaceholder()
                val eventBus = ServiceLocator.get(EventBus::class.java)
                val name = WalletPlaceholder::class.java.name
                // The placeholder's class name is passed twice, alongside the bus and the new
                // instance.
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
        EventReporter.logShow(Strings.decode("", ""))
        // Same success steps as the fragment path, except that dismissInputDialog closes the
        // activity's input instead of notifyHostCancel.
        if (withdrawErrorCode === WithdrawErrorCode.SUCCESS) {
            activity.dismissInputDialog()
            activity?.apply {
                createCashDialog((withdrawItemData.cash.div(TaskManagerImpl.getRatio())).formatCurrency(1).toString()).show(supportFragmentManager, Strings.decode("", ""))
            }
            if (withdrawItemData.fakeNovice) {
                WalletManager.refreshAdCount()
                val reward = TaskPositionReward("", 0)
                val serviceLocator = ServiceLocator
                val rewardBus = serviceLocator.get(EventBus::class.java)
                rewardBus.postEvent(TaskPositionReward::class.java.name, reward, 0L)
                val coord = PlaceholderSpaceCoord()
                val eventBus = serviceLocator.get(EventBus::class.java)
                val name = PlaceholderSpaceCoord::class.java.name
                AdRequests2.loadAd("", "", name, eventBus, name, coord, 0L)
            }
        } else {
            EventReporter.logShow(Strings.decode("", ""))
            activity.dismissInputDialog()
            EventLogger.log("", "", ToastUtil.instance)
        }
    }

    /**
     * Unlike the other local paths, this one logs no event before branching, takes the ratio from
     * getTaskManager(), and requests no placeholder ad for fakeNovice items.
     */
    private fun onWithdrawSucceeded(activity: WithdrawActivity2, withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
        if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
            activity.dismissInputDialog()
            createCashDialog(formatAmount(withdrawItemData.cash / TaskManagerImpl.getTaskManager().getRatio(), 1).toString()).show(
                activity.supportFragmentManager,
                StringDecoder.decode("", "")
            )
            if (withdrawItemData.fakeNovice) {
                WalletManager.refreshAdCount()
                ServiceLocator.get(EventBus::class.java)
                    .post(TaskPositionReward::class.java.name, TaskPositionReward("", 0), 0)
            }
        } else {
            activity.dismissInputDialog()
            // On failure this path logs through logError with AdEvents.TOAST instead of passing
            // ToastUtil.
            EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
        }
    }
}
