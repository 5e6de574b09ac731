/*
 * Holds small callback objects that connect a WalletDialog to coroutine flows and to the prompts
 * it opens. Three flow collectors push a status-bar flag, a reward count and a withdraw item list
 * into the dialog, and a comparator orders items by weight. The login prompt chain starts in
 * DialogActionListener, whose cancel path opens a RewardAdFragment wired to DialogConfirmCallback,
 * so cancelling both prompts ends in invokeShowRewardAd(false).
 */
package app.wallet

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import app.account.ActionListener
import app.auth.WeChatLoginManager
import DrariZo.BaseActivity
import app.events.EventReporter
import app.info.ToastUtil
import app.launch.DeviceBrandHelper
import app.brivelin.EventLogger
import app.reward.task.TaskManagerImpl
import app.screen.ScreenHelper
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import com.app.mobile.ui.core.currentChannel
import kotlinx.coroutines.flow.FlowCollector

class WalletFragment {

    class StatusColorCollector(private val fragment: WalletDialog) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // A false emission leaves the status bar colour unchanged; only true sets it.
            if (value) {
                ScreenHelper.setStatusBarColor(fragment.requireActivity(), Color.parseColor(StringDecoder.decode("", "")))
            }
        }
    }

    class SettingsActionCallback(private val fragment: WalletDialog) : ActionListener {
        override fun onLearnMore() {}

        override fun onDecline() {
            EventLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ToastUtil.instance)
            DeviceBrandHelper.openAppWithReference(fragment.requireActivity(), StringDecoder.decode("", ""))
            // Accept and decline both set the shared WalletManager.withdrawing flag after opening
            // the other app, so either choice marks a withdrawal as in progress.
            WalletManager.withdrawing = true
        }

        override fun onAccept() {
            EventLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ToastUtil.instance)
            DeviceBrandHelper.openAppWithReference(fragment.requireActivity(), StringDecoder.decode("", ""))
            WalletManager.withdrawing = true
        }

        override fun onClose() {}
    }

    class CounterTextCollector(private val fragment: WalletDialog) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            fragment.updateRewardText(value)
        }
    }

    /**
     * Each emitted list goes to applyItemList as is, with no filtering or sorting here.
     */
    class ItemListCollector(private val fragment: WalletDialog) : FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            fragment.applyItemList(value)
        }
    }

    /**
     * Ascending by weight: items weighted 3, 1, 2 sort as 1, 2, 3, and equal weights compare as 0.
     */
    class ItemOrderComparator : Comparator<WithdrawItem> {
        override fun compare(o1: WithdrawItem, o2: WithdrawItem): Int =
            compareValues(o1.weight, o2.weight)
    }

    class DialogActionListener(
        private val dialog: EmpowerFragment,
        private val fragment: WalletDialog
    ) : EmpowerFragment.OnclickEmpowerListener {

        override fun onEmpower() {
            EventReporter.report(StringDecoder.decode("", ""))
            // The activity is cast to BaseActivity, so a host of another type throws
            // ClassCastException before the dialog is dismissed.
            WeChatLoginManager.login(dialog.requireActivity() as BaseActivity)
            dialog.dismissAllowingStateLoss()
        }

        override fun cancel() {
            dialog.dismissAllowingStateLoss()
            // The new ad dialog gets a DialogConfirmCallback bound to the same WalletDialog, so
            // its outcome can reach the wallet.
            val rewardAd = RewardAdFragment().newInstance(1)
            rewardAd.setActionListener(DialogConfirmCallback(rewardAd, fragment))
            val supportFragmentManager = dialog.requireActivity().supportFragmentManager
            rewardAd.show(supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    class DialogConfirmCallback(
        private val rewardAd: RewardAdFragment,
        private val fragment: WalletDialog
    ) : RewardAdFragment.ActionListener {
        override fun onConfirm() {
            WeChatLoginManager.login(rewardAd.requireActivity() as BaseActivity)
            rewardAd.dismissAllowingStateLoss()
        }

        override fun cancel() {
            // Hands false to the wallet dialog before dismissing this ad prompt.
            fragment.invokeShowRewardAd(false)
            rewardAd.dismissAllowingStateLoss()
        }
    }

    class TaskCompletedLambda(
        private val taskCompletedMessage: TaskPositionReward,
        private val fragment: WalletDialog
    ) {
        fun run() {
            // A reward from any other position is ignored; a matching position passes the reward
            // straight to showReward.
            if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                fragment.showReward(taskCompletedMessage.reward)
            }
        }
    }
}
