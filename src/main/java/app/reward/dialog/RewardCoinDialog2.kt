/*
 * Shows a full-screen coin reward dialog that counts up a coin total, offers a rewarded video to
 * earn more, and reports the final total when it closes. initViews reads the starting count and a
 * task position from the arguments, plays the appear animation and then a count-up, and loads a
 * banner into adContainer. Tapping the action button requests a rewarded ad with this dialog as
 * its callback. onAdReported then starts the task through TaskManagerImpl, and a
 * TaskCompletedMessage with the same position marks the dialog rewarded and counts up by the
 * reward. The fields progress and rewarded are shared by the button handler, the event observer
 * and onDismiss.
 */
package app.reward.dialog

import app.reward.dialog.BaseRewardDialog as BaseBindingDialog

import PreviewBindings.DialogRewardCoinBinding
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import DrateBex.createDialogAppearAnimator
import DrateBex.createHandWaveAnimator
import DrateBex.createScaleDownAnimator
import app.ad.view.CountUpListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.errors.ApiError
import LorvaTro.TaskPositionReward as TaskCompletedMessage
import app.info.setGone
import app.info.setVisible
import app.reward.task.CoinAmount
import app.reward.task.RewardCallback
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.wallet.WalletPlaceholder
import com.app.mobile.ui.core.R
import app.service.ServiceLocator as AppScopeViewModelProvider
import app.service.EventBus as EventBusCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.screen.ScreenHelper
import app.text.StringDecoder
import app.toast.ToastHelper

class RewardCoinDialog2 : BaseBindingDialog<DialogRewardCoinBinding>(), AdLoadCallback, AdShowListener, RewardCallback {

    /**
     * Raw coin count, not the shown value: the text shows TaskManagerImpl.toDisplayAmount of it,
     * and onDismiss posts this raw number.
     */
    private var progress = 0
    /**
     * Set only by the task-completed observer; after that the action button dismisses the dialog
     * instead of requesting another ad.
     */
    private var rewarded = false
    /**
     * Matched against each TaskCompletedMessage.position and passed to TaskManagerImpl.startTask,
     * so both sides must use the same value.
     */
    private var taskPosition = ""


    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * A dim of 0 leaves the screen behind undimmed, even though the window fills the screen in
     * both directions.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initViews() {
        // If there are no arguments or the int is absent, the count starts at 0.
        progress = arguments?.getInt(
			StringDecoder.decode("", "")
		) ?: 0
        // newInstance may store a null position, so this fallback is what makes taskPosition
        // non-null.
        taskPosition = arguments?.getString(
			StringDecoder.decode("", "")
		) ?: StringDecoder.decode("", "")

        // With both flags off, the dialog closes only through the buttons or a
        // dismissAllowingStateLoss call.
        setCancelableOnTouchOutside(false)
        setCancelable(false)


        var rewardNumberAnim = createScaleDownAnimator(binding.actionButton)
        var giftAnim = createHandWaveAnimator(binding.handImage, binding.giftImage)

        // The button and hand animations and the ad slot refresh wait for the end of this appear
        // animation, so they start only after the content is in place.
        val anim = createDialogAppearAnimator(binding.contentLayer)
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                rewardNumberAnim.start()
                giftAnim.start()
                AdSlotManager.getInstance().refreshAd(2000);
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        anim.start()
        binding.actionButton.setImageResource(R.drawable.ic_reward_watch_video)
        // 延迟一点触发进度动画，配合弹出
        lifecycleScope.launch {
            delay(250)
            binding.closeButton.setVisible()
            // Counts from 0 up to the display value of the starting progress over 1200 ms. The
            // accelerating curve makes the digits change slowly at first and fast at the end.
            ValueAnimator.ofFloat(
                0f,
                TaskManagerImpl.toDisplayAmount(progress.toFloat())
            ).apply {
                duration = 1200
                interpolator = AccelerateInterpolator()
                addUpdateListener(
                    CountUpListener(
                        binding.coinText, (
                                StringDecoder.decode("", "") + (
                                        StringDecoder.decode("", "") + ""
                                        ))
                    )
                )
            }.start()
        }

        // Taps within 700 ms of the last ad request are ignored
        var lastClickTime = 0L
        binding.actionButton.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime > 700L) {
                // Once rewarded, the same button acts as collect and closes the dialog through the
                // shrink animation.
                if (rewarded){
                    dismissAllowingStateLoss();
                } else {
                    // Only ad requests update the timestamp. For example, a request at 10000 ms
                    // ignores further taps until elapsedRealtime passes 10700.
                    lastClickTime = SystemClock.elapsedRealtime()
                    showDialogText(StringDecoder.decode("", ""));
                    // Passing this routes the outcome to onAdLoaded or onAdFailed further down
                    // this class.
                    AdSlotManager.getInstance().loadAd( 2000,
                        callback = this,
                        scope = lifecycleScope )
                }
            }
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss();
        }

        // Banner request for slot 1041, sized to ad_width with height 0. adContainer is shown only
        // after the load, and hidden again on a show error or once the banner reports.
        AdSlotManager.getInstance().loadAd(1041,
            resources.getDimension(R.dimen.ad_width).toInt(),
            0,
            callback= object : AdLoadCallback{
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    binding.adContainer.setVisible()
                    adFlyweight.show2(
                        requireActivity(), binding.adContainer, object  : AdShowListener {
                            override fun onAdShown() {

                            }

                            override fun onAdClosed() {

                            }

                            override fun onAdShowError(adError: ApiError) {
                                binding.adContainer.setGone();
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
                                binding.adContainer.setGone();
                            }
                        }
                    )
                }

                override fun onAdFailed() {
                }
            },
            scope=lifecycleScope)


        // Events are delivered on the main dispatcher only while the dialog is at least STARTED,
        // because it is passed as the lifecycle owner.
        AppScopeViewModelProvider.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            TaskCompletedMessage::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { msg: TaskCompletedMessage ->
            if (msg.position == taskPosition) {
                rewarded = true;
                binding.actionButton.setImageResource(R.drawable.ic_reward_collect);
                binding.titleImage.setImageResource(R.drawable.ic_reward_title_done)

                notifyHostCancel()

                // 延迟一点触发进度动画，配合弹出
                lifecycleScope.launch {
                    delay(250)

                    // Starts from the total before the reward, because progress is only increased
                    // after the animator starts. For example, progress 100 and reward 50 count
                    // from display(100) to display(150), and progress then becomes 150.
                    ValueAnimator.ofFloat(
                        TaskManagerImpl.toDisplayAmount(progress.toFloat()),
                        TaskManagerImpl.toDisplayAmount(
                            (progress + msg.reward).toFloat()
                        )
                    ).apply {
                        duration = 1000
                        interpolator = AccelerateInterpolator()
                        addUpdateListener(CountUpListener(binding.coinText, (
							StringDecoder.decode("", "") + (
							StringDecoder.decode("", "") + ""
							))
                        ))
                    }.start()
                    progress += msg.reward;
                }
            }
        }

    }

    /**
     * Inflated without attaching; the base class is expected to place the view.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogRewardCoinBinding {
        return DialogRewardCoinBinding.inflate(inflater, container, false)
    }

    /**
     * Every close path goes through this override, including both buttons. It hides the close
     * button, shrinks contentLayer from 1 to 0 on both axes over 300 ms, and only then dismisses
     * for real.
     */
    override fun dismissAllowingStateLoss() {
        binding.closeButton.setGone()

        val scaleX = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            addUpdateListener {
                val valueX = it.animatedValue as Float
                binding.contentLayer.scaleX = valueX
                binding.contentLayer.scaleY = valueX
            }
        }

        scaleX.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The qualified super call reaches the base dismissal; calling it unqualified
                // would re-enter this override and restart the shrink.
                super@RewardCoinDialog2.dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        scaleX.start()

    }

    /**
     * Runs on every dismissal. It notifies rewardListener if one is set, then posts the final raw
     * progress as CoinAmount plus a WalletPlaceholder event before the base handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        rewardListener?.onReward();
        AppScopeViewModelProvider.getViewModel(EventBusCore::class.java)
            .postEvent(CoinAmount::class.java.name, CoinAmount(progress), 0L)
        AppScopeViewModelProvider.getViewModel(EventBusCore::class.java)
            .postEvent(WalletPlaceholder::class.java.name, WalletPlaceholder(), 0L)
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Full screen is applied again on every resume, so it is restored after returning from an
        // ad or another activity.
        ScreenHelper.setFullScreen(requireActivity(), true)

    }

    companion object {
        /**
         * coinNum becomes the starting progress. A null taskPosition is stored as is and replaced
         * by the fallback in initViews.
         */
        fun newInstance(coinNum: Int, taskPosition: String? = null): RewardCoinDialog2 {
            val d = RewardCoinDialog2()
            val args = Bundle()
            args.putInt(
				StringDecoder.decode("", ""),
				coinNum
			)
            args.putString(
				StringDecoder.decode("", ""),
				taskPosition
			)
            d.arguments = args
            return d
        }
        }

    /**
     * Rewarded-slot load succeeded: the ad is shown over contentRoot, and this dialog receives the
     * show events.
     */
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        notifyHostCancel()
        adFlyweight.show2(
            requireActivity(),
            binding.contentRoot,
            this
        )
    }

    /**
     * Load failed: a toast is shown and the host is notified. The button can be tapped again 700
     * ms after the last request.
     */
    override fun onAdFailed() {
        ToastHelper.show(
			StringDecoder.decode("", "")
		)
        notifyHostCancel()
    }

    override fun onAdShown() {
    }

    /**
     * After the rewarded ad closes, slot 1040 is refreshed at ad_width size.
     */
    override fun onAdClosed() {
        AdSlotManager.getInstance().refreshAd(
            1040,
            resources.getDimension(R.dimen.ad_width).toInt(),
            0
        );
    }

    override fun onAdShowError(adError: ApiError) {
        ToastHelper.show(
			StringDecoder.decode("", "")
		)
        notifyHostCancel()
    }

    /**
     * The report fields, except requestId, become the AdRecord for the task. The coin increase
     * itself is applied only by the position-matched observer in initViews.
     */
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        showDialogText(StringDecoder.decode("", ""));

        TaskManagerImpl.startTask(
            taskPosition,
            AdRecord(
                uuid,
                slotId,
                platformId,
                adId,
                price,
                adActivityTime
            )
        )
    }

     /**
      * Left empty; coin changes in this dialog come only through the event bus observer.
      */
     override fun onReward(rewardCoinNumber: Long) {}

    /**
     * Reward error: a toast is shown and the host is notified; progress and rewarded stay
     * unchanged.
     */
    override fun onError(code: Int, message: String) {
        ToastHelper.show(
			StringDecoder.decode("", "")
		)
        notifyHostCancel()
    }


}
