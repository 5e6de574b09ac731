package app.wallet

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import app.account.AccountManager
import app.account.ActionListener
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ad.view.AnimationHelper
import app.ads.fragment.AdDialogHelper
import EvreVio.SpinnerDialogFragment
import app.errors.ApiError
import app.info.ToastUtil
import app.launch.DeviceBrandHelper
import app.brivelin.EventLogger
import app.reward.dialog.CoinAmountCalculator
import app.reward.dialog.RemainingCountDialog
import app.reward.dialog.WithdrawDialog
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import com.app.mobile.ui.core.createCoinTaskDialog
import kotlinx.coroutines.flow.FlowCollector

class RewardDialogFragment : Fragment() {

    private fun showDialog() {
        if (AccountManager.dailyCount >= 7) {
            if (AccountManager.isLoggedIn) {
                val withdrawDialog = WithdrawDialog()
                withdrawDialog.show(
                    requireActivity().supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            } else {
                EmpowerFragment().apply {
                    onclickEmpowerListener = DialogCloseCallback(this)
                    show(
                        requireActivity().supportFragmentManager,
                        StringDecoder.decode("", "")
                    )
                }
            }
        } else {
            RemainingCountDialog().apply {
                dismissListener = RemainingCountDismissListener(this@RewardDialogFragment)
                show(
                    requireActivity().supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            }
        }
    }

    private class ActivityReadyCallback(private val fragment: RewardDialogFragment) : ActionListener {

        override fun onAccept() {
            DeviceBrandHelper.openAppWithReference(
                context = fragment.requireActivity(),
                url = StringDecoder.decode("", "")
            )
            EventLogger.logEvent("", "", ToastUtil)
        }

        override fun onDecline() {
            DeviceBrandHelper.openAppWithReference(
                context = fragment.requireActivity(),
                url = StringDecoder.decode("", "")
            )
            EventLogger.logEvent("", "", ToastUtil)
        }

        override fun onCancel() {
            // no-op
        }

        override fun onDismiss() {
            // no-op
        }
    }

    private fun showCoinTask(coinNum: Int) {
        val coinTaskDialog = createCoinTaskDialog(coinNum)
        activity?.supportFragmentManager?.let {
            AdDialogHelper.showAdDialog(
                "",
                "",
                it,
                "",
                "",
                coinTaskDialog,
                it
            )
        }
    }

    private object ViewModelInitializer : () -> SpinnerDialogFragment {

        override fun invoke(): SpinnerDialogFragment {
            return SpinnerDialogFragment()
        }
    }

    private class CoinCountCollector<T> constructor(private val fragment: RewardDialogFragment) :
        FlowCollector<T> {

        override suspend fun emit(value: T) {
            updateCoinCount(value as Int)
        }

        // 首次直接显示金额，之后从当前显示值动画过渡到新金额
        suspend fun updateCoinCount(value: Int) {
            var from = getBinding(fragment).coinText.text.toString()
            if (from.isEmpty()) {
                getBinding(fragment).coinText.text =
                    (value / TaskManagerImpl.getCoinConfig().getRatio()).toString()
            } else {
                val textView = getBinding(fragment).coinText
                val remainOne = textView.text.toString()
                if (remainOne.contains(StringDecoder.decode("", ""))) {
                    from = remainOne.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                val to = CoinAmountCalculator.calculate(TaskManagerImpl, value)
                ValueAnimator.ofFloat(from.toFloat(), to).apply {
                    duration = 400L
                    val format = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(AnimationHelper.UpdateListener(textView, format))
                    start()
                }
            }
        }
    }

    private class CoinAdListener constructor(
        private val fragment: RewardDialogFragment,
        private val showWithdraw: Boolean
    ) : AdShowListener {
        override fun onAdShown() {
            // no-op
        }

        override fun onAdClosed() {
            fragment.rewardDialog.dismissAllowingStateLoss()
        }

        override fun onAdShowError(adError: ApiError) {
            // no-op
        }

        override fun onAdReported(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: Long,
            adActivityTime: Long,
            requestId: String
        ) {
            NullCheckHelper.checkNotNullArgs(
                "", "", uuid,
                "", "", adId,
                "", "", requestId
            )
            if (showWithdraw) {
                showWithdrawStatic(fragment)
            }
        }
    }

    private class FallbackAdListener constructor(
        private val fragment: RewardDialogFragment,
        private val showWithdraw: Boolean
    ) : AdShowListener {
        override fun onAdShown() {
            // no-op
        }

        override fun onAdClosed() {
            fragment.rewardDialog.dismissAllowingStateLoss()
        }

        override fun onAdShowError(adError: ApiError) {
            // no-op
        }

        override fun onAdReported(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: Long,
            adActivityTime: Long,
            requestId: String
        ) {
            NullCheckHelper.checkNotNullArgs(
                "", "", uuid,
                "", "", adId,
                "", "", requestId
            )
            if (showWithdraw) {
                showWithdrawStatic(fragment)
            }
        }
    }
}
