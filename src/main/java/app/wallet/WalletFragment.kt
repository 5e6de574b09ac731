package app.wallet

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import app.account.ActionListener
import app.ad.view.AnimationHelper
import app.auth.WeChatLoginManager
import DrariZo.BaseActivity
import app.events.EventReporter
import app.flow.FlowUnionReceiverFragment
import app.info.ToastUtil
import app.launch.DeviceBrandHelper
import app.brivelin.EventLogger
import app.reward.amount.toRewardAmount
import app.reward.task.TaskManagerImpl
import app.screen.ScreenHelper
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import com.app.mobile.ui.core.currentChannel
import kotlinx.coroutines.flow.FlowCollector

class WalletFragment : FlowUnionReceiverFragment<WalletViewModel, FragmentCoinWithDrawRecordBinding>() {

    class StatusColorCollector(private val fragment: WalletFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                ScreenHelper.setStatusBarColor(fragment.requireActivity(), Color.parseColor(StringDecoder.decode("", "")))
            }
        }
    }

    class SettingsActionCallback(private val fragment: WalletFragment) : ActionListener {
        override fun onLearnMore() {}

        override fun onDecline() {
            EventLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ToastUtil.instance)
            DeviceBrandHelper.openAppWithReference(fragment.requireActivity(), StringDecoder.decode("", ""))
            WalletManager.withdrawing = true
        }

        override fun onAccept() {
            EventLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ToastUtil.instance)
            DeviceBrandHelper.openAppWithReference(fragment.requireActivity(), StringDecoder.decode("", ""))
            WalletManager.withdrawing = true
        }

        override fun onClose() {}
    }

    class CounterTextCollector(private val fragment: WalletFragment) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            fragment.updateRewardText(value)
        }
    }

    private suspend fun updateRewardText(value: Int) {
        val rewardCount = requestBinding().tvReward.text
        if (rewardCount.isEmpty()) {
            //第一次赋值
            requestBinding().tvReward.text = "${value / TaskManagerImpl.rewardConfig().ratio()}"

        } else {
            val tvReward = requestBinding().tvReward
            var lastStart = tvReward.text.toString()
            if (lastStart.contains(StringDecoder.decode("", ""))) {
                lastStart = lastStart.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            val startNum = lastStart.toFloat()
            ValueAnimator.ofFloat(startNum,
                TaskManagerImpl.toRewardAmount(value))
                .setDuration(400).apply {
                    val oldText = StringDecoder.decode("", "") + StringDecoder.decode("", "")
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(AnimationHelper.TextUpdateListener(tvReward, oldText))
                    start()
                }
        }
    }

    class ItemListCollector(private val fragment: WalletFragment) : FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            fragment.applyItemList(value)
        }
    }

    private fun applyItemList(list: List<WithdrawItem>) {
        val sorted = list.sortedWith(ItemOrderComparator())
        adapterOf(this).setData(sorted, true)
        if (WalletManager.isFeatureTwoOn()) {
            if (sorted.isNotEmpty()) {
                onWithdrawItem(sorted.first())
            }
            if (currentChannel() != StringDecoder.decode("", "")) {
                WalletManager.disableFeatureTwo()
            }
        }
    }

    class ItemOrderComparator : Comparator<WithdrawItem> {
        override fun compare(o1: WithdrawItem, o2: WithdrawItem): Int =
            compareValues(o1.weight, o2.weight)
    }

    class DialogActionListener(
        private val dialog: WithdrawDialog,
        private val fragment: WalletFragment
    ) : WithdrawDialog.ConfirmCallback {

        override fun onEmpower() {
            EventReporter.report(StringDecoder.decode("", ""))
            WeChatLoginManager.login(dialog.requireActivity() as BaseActivity)
            dialog.dismissAllowingStateLoss()
        }

        override fun cancel() {
            dialog.dismissAllowingStateLoss()
            val rewardAd = RewardAdFragment().setType(1)
            rewardAd.setActionListener(DialogConfirmCallback(rewardAd, fragment))
            val supportFragmentManager = dialog.requireActivity().supportFragmentManager
            rewardAd.show(supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    class DialogConfirmCallback(
        private val rewardAd: RewardAdFragment,
        private val fragment: WalletFragment
    ) : RewardAdFragment.ActionListener {
        override fun onConfirm() {
            WeChatLoginManager.login(rewardAd.requireActivity() as BaseActivity)
            rewardAd.dismissAllowingStateLoss()
        }

        override fun cancel() {
            fragment.invokeShowRewardAd(false)
            rewardAd.dismissAllowingStateLoss()
        }
    }

    class TaskCompletedLambda(
        private val taskCompletedMessage: TaskPositionReward,
        private val fragment: WalletFragment
    ) {
        fun run() {
            if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                fragment.showReward(taskCompletedMessage.reward)
            }
        }
    }
}
