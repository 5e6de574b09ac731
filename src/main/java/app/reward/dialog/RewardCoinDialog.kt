/*
 * Runs an invisible, non-cancelable dialog that loads an ad once its views are set up and shows it
 * in binding.adContainer. When that ad is reported, it starts the task named by taskId with an
 * AdRecord built from the report. It also listens for TaskPositionReward events: one whose
 * position equals taskId either loads a second ad keyed by pendingCoins or goes straight to
 * rewardCoins. onReward also ends in rewardCoins, which opens a coin dialog, hands over the
 * listeners and dismisses this one, while onError toasts, notifies cancel and dismisses.
 */
package app.reward.dialog

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.service.EventBus
import app.service.ServiceLocator
import app.databinding.Binding
import LorvaTro.TaskPositionReward
import app.toast.ToastHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.fragment.AdDialogHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.errors.ApiError
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.reward.task.RewardCallback
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder
import com.app.mobile.ui.core.createCoinTaskDialog
import app.reward.dialog.BaseRewardDialog as AdRequestDialog
import kotlinx.coroutines.Dispatchers

class RewardCoinDialog : AdRequestDialog<Binding>(), AdLoadCallback, AdShowListener,
    RewardCallback {

    override fun getDimAmount(): Float =
        0f

    override fun getWindowWidth(): Int =
        1

    override fun getWindowHeight(): Int =
        1

    override fun getScreenName(): String =
            StringDecoder.decode("", "")

    override fun isAnalyticsEnabled(): Boolean =
        false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): Binding {
        val root: Binding = Binding.inflate(inflater, container, false)

        return root
    }

    /**
     * Read only in the TaskPositionReward handler; while null, or when AdSlotManager has no ad
     * size for it, matching events reward directly without a second ad.
     */
    var pendingCoins: Int? = null

    /**
     * Set from the arguments in initViews; it filters TaskPositionReward events and is the id
     * passed to TaskManagerImpl.startTask.
     */
    var taskId: String = StringDecoder.decode("", "")

    companion object {
        // The position goes into the arguments Bundle so it survives fragment recreation;
        // initViews reads it back into taskId.
        fun newInstance(taskPosition: String): RewardCoinDialog {
            val fragment: RewardCoinDialog = RewardCoinDialog()
            val args: Bundle = Bundle()
            args.putString(
                StringDecoder.decode("", ""),
                taskPosition
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        taskId =
            arguments?.getString(StringDecoder.decode("", ""))
                ?: StringDecoder.decode("", "")
        // Both flags are cleared so neither an outside touch nor back press closes the dialog
        // before the ad flow dismisses it itself.
        setCancelableOnTouchOutside(false)
        isCancelable = false
        notifyHostConfirm()
        // The first load starts immediately; its result arrives in this class's own onAdLoaded or
        // onAdFailed.
        AdSlotManager.getInstance().loadAd(2000, callback = this@RewardCoinDialog, scope = lifecycleScope)
        val eventBus: EventBus = ServiceLocator.get(EventBus::class.java)
        eventBus.subscribe(
            this@RewardCoinDialog,
            TaskPositionReward::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { taskPosition: TaskPositionReward ->
            if (taskPosition.position == taskId) {
                // An ad is shown first only when pendingCoins is set and AdSlotManager reports a
                // size for it; every outcome of that path except onAdShown and onAdClosed still
                // calls rewardCoins, so a failed load or show does not lose the reward.
                if (pendingCoins != null && AdSlotManager.getInstance().hasAdSize(
                        pendingCoins!!,
                        0,
                        0
                    )
                ) {
                    // 加载并展示广告，上报后再发放金币
                    AdSlotManager.getInstance().loadAd(
                        pendingCoins!!,
                        callback = object : AdLoadCallback {
                            override fun onAdLoaded(adFlyweight: AdDisplay) {
                                lifecycleScope.launchWhenResumed {
                                    adFlyweight.show2(
                                        requireActivity(),
                                        binding.adContainer,
                                        object : AdShowListener {
                                            override fun onAdShown() {
                                            }

                                            override fun onAdClosed() {
                                            }

                                            override fun onAdShowError(adError: ApiError) {
                                                rewardCoins(taskPosition.reward)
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
                                                // 校验回调参数
                                                NullCheckHelper.checkNotNullArgs(
                                                    "", "", uuid,
                                                    "", "", adId,
                                                    "", "", requestId
                                                )

                                                rewardCoins(taskPosition.reward)
                                            }
                                        }
                                    )
                                }
                            }

                            override fun onAdFailed() {
                                rewardCoins(taskPosition.reward)
                            }
                        },
                        scope = lifecycleScope
                    )
                    // Leaves the lambda so the direct rewardCoins below runs only when the ad path
                    // was not taken.
                    return@subscribe
                }
                // 直接發放金幣
                rewardCoins(taskPosition.reward)

            }
        }
    }

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        notifyHostAffirm()
        // 展示
        adFlyweight.show2(requireActivity(), binding.adContainer, this@RewardCoinDialog)
    }

    /**
     * The first load failed, so no task is started; the dialog notifies the host and closes.
     */
    override fun onAdFailed() {
        notifyHostAffirm()
        dismissAllowingStateLoss()
    }

    override fun onAdShowError(adError: ApiError) {
        EventLogger.logError("", "", ToastUtil.instance)
        notifyHostAffirm()
        dismissAllowingStateLoss()
    }

    override fun onAdShown() {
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
        // The report fields, minus requestId, become the AdRecord passed with taskId to
        // TaskManagerImpl.startTask.
        showDialogText(StringDecoder.decode("", ""))
        val record: AdRecord = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        TaskManagerImpl.startTask(taskId, record)
    }

    override fun onAdClosed() {
    }

    /**
     * Waits until resumed so requireActivity is usable; the coin dialog goes onto the activity's
     * fragment manager, so it stays after this dialog dismisses itself at the end.
     */
    fun rewardCoins(coinNum: Int) {
        lifecycleScope.launchWhenResumed {
            val dialog: AdRequestDialog<*> = createCoinTaskDialog(coinNum)
            // 将监听交给金币弹窗
            dialog.setOnRewardListener(rewardListener)
            dialog.setOnDialogDismissListener(dismissListener)
            // Cleared after being handed to the coin dialog, so this dialog no longer holds it
            // when it dismisses below.
            dismissListener = null
            val manager = requireActivity().supportFragmentManager
            AdDialogHelper.showAdDialog(
                "",
                "",
                manager,
                "",
                "",
                dialog,
                manager
            )
            notifyHostAffirm()
            notifyHostCancel()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Unlike rewardCoins, no coin dialog is opened here; the host only gets a cancel notification.
     */
    override fun onError(code: Int, message: String) {
        ToastHelper.showToast(StringDecoder.decode("", ""))
        //取消通知
        notifyHostCancel()
        dismissAllowingStateLoss()
    }

    override fun onReward(rewardCoinNumber: Long) {
        // toInt keeps the low 32 bits, so a count above Int.MAX_VALUE such as 3_000_000_000
        // becomes -1_294_967_296.
        rewardCoins(rewardCoinNumber.toInt())
    }

}
