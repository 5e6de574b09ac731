package app.wallet

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import app.account.ActionListener
import app.ad.view.TextAnimations
import app.ads2.AdLoadCallback
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.events.AdEvents
import app.info.ToastUtil
import app.launch.DeviceBrandHelper
import app.reward.dialog.AdRequests
import app.reward.dialog.TaskRatio
import app.reward.task.TaskManager.TaskManagerImpl
import app.service.ServiceLocator
import app.services.TaskScheduler
import app.task.AdRecord
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class WithdrawFragment : Fragment() {

    private inner class DialogActionListener : ActionListener {
        override fun onAccept() {
            val activity = requireActivity()
            DeviceBrandHelper.openAppWithReference(activity, StringDecoder.decode("", ""))
            ToastUtil.onEvent("", "", AdEvents)
        }

        override fun onDecline() {
            val activity = requireActivity()
            DeviceBrandHelper.openAppWithReference(activity, StringDecoder.decode("", ""))
            ToastUtil.onEvent("", "", AdEvents)
        }

        override fun onShown() {}

        override fun onDismissed() {}
    }

    private inner class CounterCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            val text = binding.countText.text
            val view = binding.countText

            if (text.isEmpty()) {
                binding.countText.text =
                    (value / TaskManagerImpl.getTaskManager().getRatio()).toString()
                return
            }

            val text2 = view.text
            var currentText = text2.toString()
            if (currentText.contains(StringDecoder.decode("", ""))) {
                currentText = currentText.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }

            // Animates from the displayed amount to the new one
            val from = currentText.toFloat()
            val to = TaskRatio.calculate(TaskManagerImpl, value)

            val valueAnimator = ValueAnimator.ofFloat(
                from,
                to
            ).setDuration(400)
            val suffix = ""

            val label = StringDecoder.decode("", "") + StringDecoder.decode("", "") + suffix
            valueAnimator.interpolator = AccelerateInterpolator()
            valueAnimator.addUpdateListener(TextAnimations.CountUpdateListener(view, label))
            valueAnimator.start()
        }

    }

    private inner class SortedListCollector : FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            val sortedList = value.sortedWith(
                compareBy { item ->
                    item.weight
                }
            )
            adapter.submitList(sortedList, true)

            val firstItem = sortedList.firstOrNull()
            if (firstItem != null) {
                onWithdrawItem(firstItem)
            }

            if (sortedList.size == 6 && WalletManager.isWithdrawEnabled()) {
                delay(200)
                showGuide()
            }
        }

    }

    private inner class AdShowCallback : AdLoadCallback {
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            notifyHostAffirm()
            adFlyweight.show2(requireActivity(), binding.adContainer, AdEventCallback())
        }

        override fun onAdFailed() {
            ToastUtil.onEvent("", "", AdEvents)
            notifyHostAffirm()
        }

    }

    private inner class AdEventCallback : AdShowListener {
        override fun onAdClicked() {}

        override fun onAdShown() {}

        override fun onAdShowError(adError: ApiError) {
            ToastUtil.onEvent("", "", AdEvents)
        }

        override fun onAdReported(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: kotlin.Long,
            adActivityTime: kotlin.Long,
            requestId: String
        ) {
            NullCheckHelper.checkNotNullArgs(
                "", "", uuid, "", "", adId, "", "",
                requestId
            )

            notifyHostAffirm()
            showDialogText(StringDecoder.decode("", ""))
            TaskManagerImpl.startTask(
                StringDecoder.decode("", ""), AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
            )

            val task = WalletPlaceholder()
            val scheduler = ServiceLocator.get(TaskScheduler::class.java)
            val name = WalletPlaceholder::class.java.name
            AdRequests.loadAd("", "", name, scheduler, name, task, 0L)
        }

    }

    private inner class TaskCompletedWrapper(private val taskCompletedMessage: TaskPositionReward) {
        operator fun invoke() {
            if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                refreshCoins(taskCompletedMessage.reward)
            }
        }
    }
}
