/*
 * Shows a full-screen, non-cancelable reward dialog that counts a cash amount up from its
 * arguments and offers a button that either watches a rewarded ad or collects and closes. Tapping
 * in watch mode loads slot 2001, shows the ad no sooner than two seconds after the tap, stores the
 * reported ad as an AdRecord and then starts a task through bindViews. A TaskPositionReward event
 * on the EventBus with a matching position switches the dialog to collect mode. It animates the
 * added reward and auto-clicks the button, which then dismisses. A native ad from slot 1041 fills
 * adContainer independently.
 */
package app.reward

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.task.AdRecord
import app.events.EventReporter
import DrateBex.createHandWaveAnimator
import DrateBex.createScaleDownAnimator
import app.service.EventBus
import app.service.ServiceLocator
import LorvaTro.TaskPositionReward
import app.sound.SoundPlayer
import databinding.RewardAdDialogBinding
import app.ad.view.CountUpListener as TextCountListener
import app.errors.ApiError
import app.brivelin.EventLogger as ErrorLogger
import app.info.CountdownTimer as Countdown
import app.info.ToastUtil
import app.info.setGone
import app.reward.task.RewardCallback
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class RewardAdDialog: BaseBindingFragment<RewardAdDialogBinding>(), AdLoadCallback, AdShowListener, RewardCallback {
    /**
     * Chooses the click path: true collects and dismisses, false loads an ad. It is read from
     * arguments and set to true by the task-reward handler.
     */
    private var autoPlay = false
    /**
     * Elapsed-realtime of the last watch-ad tap; onAdLoaded measures the minimum display delay
     * from it.
     */
    private var startTime = 0L
    override fun getScreenName(): String =
        Strings.decode("", "")
    override fun onAdShowError(adError: ApiError) {

    }
    override fun onAdClosed() {
        this.hideLoading()
        EventReporter.logAction(Strings.decode("", ""))
        notifyHostAffirm()
    }

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        EventReporter.logShare(Strings.decode("", ""))
        // The ad report is stored before bindViews starts the task, so the task start follows the
        // stored record.
        TaskManagerImpl.localTaskStore.startTask(Strings.decode("", ""), AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
        bindViews()
    }

    override fun onError(code: Int, message: String) {

    }

    override fun onReward(rewardCoinNumber: Long) {

    }

    override fun onAdShown() {
        EventReporter.logScreen(Strings.decode("", ""))
    }

    override fun onAdFailed() {
        notifyHostAffirm()
        ErrorLogger.logError("", "", ToastUtil)
        // Re-enables the button that onFlowCloseClicked disabled, so the user can tap again after
        // a failed load.
        binding.rewardButton.isClickable = true
    }

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        this.lifecycleScope.launchWhenResumed {
            // Show the ad no sooner than two seconds after the button was tapped.
            val recordTime = SystemClock.elapsedRealtime()
            // Example: tapped at 10000 ms and loaded at 10500 ms gives a stayTime of 500, so it
            // waits 1500 ms; loaded at 12500 ms shows at once.
            val stayTime = recordTime - this@RewardAdDialog.startTime
            if (stayTime < 2000){
                delay(2000 - stayTime)
            }
            this@RewardAdDialog.notifyHostAffirm()
            adFlyweight.show(this@RewardAdDialog.requireActivity(),
                this@RewardAdDialog.binding.rootLayout, this@RewardAdDialog)
        }
    }



    private fun onFlowCloseClicked(currentFlow: View) {
        // Disabling the button blocks repeat taps and stops the countdown's conditional auto-click
        // from firing again.
        currentFlow.isClickable = false
        if (this.autoPlay){
            EventReporter.logEvent(Strings.decode("", ""))
            this.dismissAllowingStateLoss()
        }else{
            EventReporter.logEvent(Strings.decode("", ""))
            SoundPlayer.play(R.raw.sound_button_click)
            this.notifyHostConfirm()
            // Must be set before loadAd, because onAdLoaded subtracts it to compute the wait.
            this.startTime = SystemClock.elapsedRealtime()
            AdSlotManager.getInstance().loadAd(2001, callback = this,
                scope = lifecycleScope
            )
        }
    }

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT
    override fun getDimAmount(): Float =
        0f

    override fun initViews() {
        // Missing arguments fall back to false and 0, which selects the watch-ad path with a zero
        // amount.
        this.autoPlay = this.arguments?.getBoolean(Strings.decode("", ""), false) ?: false
        val rewardCash = this.arguments?.getInt(Strings.decode("", ""), 0) ?: 0
        this.setCancelableOnTouchOutside(false)
        // Neither outside touches nor back dismiss the dialog; it closes only through
        // dismissAllowingStateLoss in autoPlay mode.
        this.setCancelable(false)
        val scaleDownAnimator = createScaleDownAnimator(
            this.binding.rewardButton
        )
        val handWaveAnimator = createHandWaveAnimator(this.binding.handLeft,
            this.binding.handRight
        )
        scaleDownAnimator.start()
        handWaveAnimator.start()

        if (this.autoPlay){
            // launchWhenResumed runs the block only while the fragment is at least RESUMED and
            // suspends it otherwise, so the sounds don't play in the background.
            this.lifecycleScope.launchWhenResumed {
                this@RewardAdDialog.binding.loadingView.setGone()
                this@RewardAdDialog.binding.rewardButton.setImageResource(R.drawable.btn_reward_collect)
                SoundPlayer.play(R.raw.sound_reward_coins)
                delay(1600)
                SoundPlayer.play(R.raw.sound_reward_followup)
            }
        }else{
            // An amount of exactly 8888 picks the jackpot sound and button image; any other amount
            // picks the regular watch-ad ones.
            if (rewardCash == 8888) {
                SoundPlayer.play(R.raw.sound_jackpot)
                this.binding.rewardButton.setImageResource(R.drawable.btn_reward_jackpot)
            } else {
                SoundPlayer.play(R.raw.sound_reward_open)
                this.binding.rewardButton.setImageResource(R.drawable.btn_reward_watch_ad)
            }
        }
        val coinTextView = this.binding.rewardText
        // The amount is in hundredths: 250 counts from 0 to 2.5 over 1500 ms, getting faster under
        // the accelerate interpolator.
        val animator = ValueAnimator.ofFloat(
            0f,
            rewardCash / 100f
        ).setDuration(1500)
        val str = Strings.decode("", "")+Strings.decode("", "")+""
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener(TextCountListener(coinTextView, str)
        )
        animator.start()
        this.binding.rewardButton.setOnClickListener {
            this.onFlowCloseClicked(it)
        }
        Countdown.startCountdown(
            3, this.lifecycleScope,
            {

            }
            ) {
                // The auto-click happens only if the user hasn't already tapped, since a tap
                // leaves the button unclickable.
                if (this@RewardAdDialog.binding.rewardButton.isClickable) {
                    this@RewardAdDialog.binding.rewardButton.performClick()
                }
            }
        val adSlotSession = AdSlotManager.getInstance()
        // Slot 2001 is the same slot that onFlowCloseClicked later loads.
        adSlotSession.refreshAd(2001)
        adSlotSession.refreshAd(1020)
        // Messages whose position doesn't match are ignored. On a match, the 700 ms wait runs only
        // once the fragment is resumed.
        val taskReward: (TaskPositionReward) -> Unit = { taskCompletedMessage ->
            if (taskCompletedMessage.position == Strings.decode("", "")) {
                this.lifecycleScope.launchWhenResumed {
                    delay(700)
                    // Set before the auto-click below, so that click takes the dismiss branch of
                    // onFlowCloseClicked.
                    this@RewardAdDialog.autoPlay = true
                    this@RewardAdDialog.notifyHostCancel()
                    val coinTextView2 = this@RewardAdDialog.binding.rewardText
                    // Continues from the old total. For example, 250 plus a reward of 150 animates
                    // from 2.5 to 4.0 over 1200 ms.
                    val animator2 = ValueAnimator.ofFloat(
                        rewardCash / 100f,
                        (rewardCash + taskCompletedMessage.reward) / 100f
                    ).setDuration(1200)
                    val str2 = Strings.decode("", "")+Strings.decode("", "")+""
                    animator2.interpolator = AccelerateInterpolator()
                    animator2.addUpdateListener(
                        TextCountListener(
                        coinTextView2,
                        str2
                        )
                    )
                    animator2.start()
                    this@RewardAdDialog.binding.loadingView.setGone()
                    this@RewardAdDialog.binding.rewardButton.setImageResource(R.drawable.btn_reward_collect)
                    // Restores clicks that the earlier tap disabled. Without it, neither the user
                    // nor performClick could collect.
                    this@RewardAdDialog.binding.rewardButton.isClickable = true
                    SoundPlayer.play(R.raw.sound_reward_coins)
                    delay(1600)
                    SoundPlayer.play(R.raw.sound_reward_followup)
                    Countdown.startCountdown(
                        3, this@RewardAdDialog.lifecycleScope,
                        {
                        }
                        ) {
                        // Unlike the first countdown, this one clicks without checking, which
                        // triggers the dismiss path.
                        this@RewardAdDialog.binding.rewardButton.performClick()
                    }
                }
            }
        }
        // The event class name is the subscription key. The dialog is passed as lifecycle owner
        // with STARTED as its state, and delivery runs on Dispatchers.Main.immediate.
        ServiceLocator.get(EventBus::class.java).subscribe(
            this,
            TaskPositionReward::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, false,
            taskReward
        )

        // The width comes from the native_ad_width dimension and the height is passed as 0. The ad
        // shows with no listener, so this ad's events don't reach the dialog's callbacks.
        AdSlotManager.getInstance().loadAd(
            1041, this.resources.getDimension(R.dimen.native_ad_width).toInt(),  0,
            object : AdLoadCallback{
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    adFlyweight.show(this@RewardAdDialog.requireActivity(),
                        this@RewardAdDialog.binding.adContainer, null
                    )
                }

                override fun onAdFailed() {

                }
            }, lifecycleScope
        )
    }

    override fun bindViews() {
        // Waits until the fragment is resumed, so the text and task start don't run while the ad
        // activity covers the dialog.
        this.lifecycleScope.launchWhenResumed {
            this@RewardAdDialog.showDialogText(Strings.decode("", ""))
            TaskManagerImpl.taskManager.startTask(Strings.decode("", ""))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RewardAdDialogBinding
    {
        // Passes false because the fragment framework attaches the returned root itself.
        return RewardAdDialogBinding.inflate(inflater, container, false)
    }
}
