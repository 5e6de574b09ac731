package app.wallet

import DrariZo.ActivityListener
import DrariZo.BaseActivity
import LorvaTro.TaskPositionReward
import app.account.AccountState
import app.account.ActionListener
import app.ad.view.TextAnimations
import app.auth.WeChatLoginManager
import app.events.Analytics
import app.launch.DeviceBrandHelper
import app.brivelin.EventLogger
import app.reward.dialog.RemainingCountDialog
import app.reward.dialog.RewardDialogHelper
import app.reward.dialog.WithdrawDialog
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import app.info.ToastUtil
import android.animation.ValueAnimator
import android.os.Build
import android.view.animation.AccelerateInterpolator
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.FlowCollector

class CoinWidgetActivity2 {

    class MessageDeliveryLambda(private val taskCompletedMessage : TaskPositionReward,private val coinWidget: CoinWidgetActivity2):Runnable{
        override fun run() {
            if (taskCompletedMessage.position == StringDecoder.decode("","")){
                //触发钱包余额，其它情况不变
                coinWidget.updateCoinNumOf(taskCompletedMessage.reward)
            }
        }

    }

    class ShowPromptLambda(private val coinWidget: CoinWidgetActivity2):Runnable{
        override fun run() {
            var account = AccountState.instance
            if (account.dailyCount >= 7){
                if (account.isLoggedIn){
                    //显示提现Fragment
                    var dialog = WithdrawDialog()
                    dialog.show(coinWidget.supportFragmentManager,StringDecoder.decode("",""))
                }else{
                    //显示登录Fragment
                    var dialog =   EmpowerFragment()
                    dialog.setOnclickEmpowerListener(DialogConfirmListener(dialog))
                    dialog.show(coinWidget.supportFragmentManager,StringDecoder.decode("",""))
                }
            }else{
                //显示剩余次数
                var dialog =   RemainingCountDialog()
                dialog.dismissListener = ActivityResultCallback(coinWidget)
                dialog.show(coinWidget.supportFragmentManager,StringDecoder.decode("",""))
            }
        }
        class DialogConfirmListener(private val fragment: EmpowerFragment) : EmpowerFragment.OnclickEmpowerListener{
            override fun onEmpower() {
                Analytics.EventReporter.logEvent(StringDecoder.decode("", ""))
                //微信登陆
                val activity = fragment.requireActivity()
                WeChatLoginManager.login(activity as BaseActivity)
                fragment.dismissAllowingStateLoss()
            }
            override fun cancel() {
                fragment.dismissAllowingStateLoss()
            }
        }
        class ActivityResultCallback(private val coinWidget: CoinWidgetActivity2):ActivityListener{
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onActivity(activity: FragmentActivity) {
                //创建小组件
                if (!WalletManager.instance.isWidgetPinned()){
                    coinWidget.requestPinWidget()
                }
            }

        }
    }

    class ListenerAdapter(private val coinWidget: CoinWidgetActivity2) : ActionListener {
        override fun onAccept() {
            DeviceBrandHelper.openAppWithReference(coinWidget, StringDecoder.decode("", ""))
            EventLogger.logError("", "",  ToastUtil.instance)
        }

        override fun onDecline() {
            DeviceBrandHelper.openAppWithReference(coinWidget, StringDecoder.decode("", ""))
            EventLogger.logError("", "", ToastUtil.instance)
        }
        override fun onDismiss() {
        }
        override fun onLearnMore() {
        }
    }

    class CounterTextCollector(private val coinWidget: CoinWidgetActivity2) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            updateCount(value)
        }
        suspend fun updateCount(value: Int) {
            val currentText = coinWidget.viewBinding.counterText.text
            if (currentText.isEmpty()) {
                coinWidget.viewBinding.counterText.text = (value / TaskManagerImpl.taskManager.ratio).toString()
                return
            }
            val textView = coinWidget.viewBinding.counterText
            val sourceText = textView.text.toString()
            val targetText = if (sourceText.contains(StringDecoder.decode("", ""))) {
                sourceText.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            } else {
                sourceText
            }

            val animator = ValueAnimator.ofFloat(
                targetText.toFloat(),
                RewardDialogHelper.computeTarget( TaskManagerImpl, value)
            ).setDuration(400L)
            val animationTemplate = StringDecoder.decode("", "") +
                    StringDecoder.decode("", "") + ""
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener(
                TextAnimations.AnimatorUpdater(
                    textView,
                    animationTemplate
                )
            )
            animator.start()
        }
    }

    class EmpowerLoginListener(private val fragment: EmpowerFragment) : EmpowerFragment.OnclickEmpowerListener {
        override fun onEmpower() {
            Analytics.EventReporter.logEvent(StringDecoder.decode("", ""))
            //微信登陆
            val activity = fragment.requireActivity()
            WeChatLoginManager.login(activity as BaseActivity)
            fragment.dismissAllowingStateLoss()
        }

        override fun cancel() {
            fragment.dismissAllowingStateLoss()
        }
    }

    class SortedListCollector(private val coinWidget: CoinWidgetActivity2) : FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            handleItems(value)
        }

        suspend fun handleItems(items: List<WithdrawItem>) {
            val sortedItems = items.sortedWith(ItemAmountComparator())
            coinWidget.getAdapterOf().submitList(sortedItems, true)
            if (sortedItems.isNotEmpty()) {
                coinWidget.onWithdrawItem(sortedItems.first())
            }
        }

        class ItemAmountComparator : Comparator<WithdrawItem> {
            override fun compare(left: WithdrawItem, right: WithdrawItem): Int = compareValues(left.weight, right.weight)

        }
    }
}
