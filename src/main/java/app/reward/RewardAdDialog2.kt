/*
 * A full-screen, non-cancelable reward dialog counts down three seconds and then loads and shows a
 * rewarded ad for slot 2001. The ad starts when the countdown ends, when the dialog resumes after
 * that, or when the close button is tapped. The rewardPending flag lets only one load run at a
 * time. The ad reports back through this class as its listener. A reward record finishes the
 * current task, stores the ad record and dismisses the dialog. Closing the ad schedules a second
 * load, for slot 1020, ten seconds later.
 */
package app.reward

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrateBex.createDialogAppearAnimator
import DrateBex.createHandWaveAnimator
import DrateBex.createScaleDownAnimator
import DrariZo.ActivityTracker
import DrariZo.AppConfigManager
import base.BaseDialogFragment as BaseBindingDialog
import app.bus.RewardEvent
import app.databinding.RewardDialogBinding3
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.CountdownTimer
import app.info.ToastUtil
import app.info.setGone
import app.brivelin.EventLogger as Errors
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator
import app.sound.SoundPlayer
import app.task.AdRecord
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import android.animation.Animator
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdDialog2 : BaseBindingDialog<RewardDialogBinding3>(), AdLoadCallback, AdShowListener {

    /**
     * The window is sized by these values, and a zero dim amount leaves the content behind the
     * dialog undarkened.
     */
    override fun getWindowWidth(): Int = -1
    override fun getWindowHeight(): Int = -1
    override fun getDimAmount(): Float = 0f

    /**
     * Set once the countdown finishes, so that onResume can start the ad if the dialog was in the
     * background at that moment.
     */
    private var showWhenResumed = false
    /**
     * Blocks repeat loads while one is running. It is cleared only by onAdFailed or onAdShowError.
     */
    private var rewardPending = false
    /**
     * Elapsed-realtime timestamp of the load request, which onAdLoaded uses to enforce a
     * two-second minimum wait.
     */
    private var showStartTime = 0L

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RewardDialogBinding3 = RewardDialogBinding3.inflate(inflater, container, false)

    fun onDialogShown() {
        Analytics.logImpression(StringDecoder.decode("", ""))
    }

    /**
     * Touch-outside and back-press cancel are both disabled, so the dialog does not close while
     * the countdown or the ad flow is running.
     */
    override fun initViews() {
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        playIntroAnimation()

        // 倒计时结束后自动展示奖励
        CountdownTimer.start(
            durationSeconds = 3,
            coroutineScope = lifecycleScope,
            onTick = { remaining ->
                binding.countdownText.text = this.getString(R.string.reward_countdown, remaining)
            },
            onFinished = {
                showWhenResumed = true
                binding.countdownText.setGone()
                binding.closeButton.isClickable = false
                if (isResumed) showReward(true)
            }
        )

        // 按钮点击 -> 显示奖励广告
        binding.closeButton.setOnClickListener { showReward(false) }

        // 奖励文字
        binding.rewardText.text =
            (AppConfigManager.settingsOrDefault.reward / TaskManagerImpl.exchangeConfig.ratio).toString()

        binding.lottieView.setImageAssetsFolder(StringDecoder.decode("", ""))
        binding.lottieView.setAnimation(StringDecoder.decode("", ""))
        // After each pass the Lottie view waits 600 ms and plays again, giving a paused loop. The
        // first play starts when the intro wave animation ends.
        binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator) {
                lifecycleScope.launch {
                    // 动画结束后延迟重播
                    delay(600L)
                    binding.lottieView.playAnimation()
                }
            }

            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })

        // 音效
        SoundPlayer.play(R.raw.reward_dialog_show)
    }

    /**
     * The auto flag only changes which analytics event is logged. The countdown, onResume and the
     * button all pass through the rewardPending guard.
     */
    private fun showReward(auto: Boolean) {
        if (rewardPending) return
        rewardPending = true
        Analytics.logShow(StringDecoder.decode(if (auto) "" else "", ""))

        SoundPlayer.play(R.raw.reward_click)
        notifyHostConfirm()
        // The time is recorded before loading begins, so the two-second floor in onAdLoaded counts
        // from the request and not from the load result.
        showStartTime = SystemClock.elapsedRealtime()
        AdSlotManager.getInstance().loadAd(
            2001,
            callback = this,
            scope = lifecycleScope
        )
    }

    /**
     * The wave animation runs first. When it ends, the icon and hand animations start together,
     * slots 2001 and 1020 are refreshed, and the Lottie loop begins.
     */
    private fun playIntroAnimation() {
        // 缩小图标动画
        val iconAnim = createScaleDownAnimator(
            binding.scaleIcon,
        )

        // 手势动画
        val handsAnim = createHandWaveAnimator(
            binding.handLeft, binding.handRight,
        )

        // 波浪层动画
        val waveAnim = createDialogAppearAnimator(
            binding.waveLayer,
        )

        // 波浪结束后启动图标和手势动画，并刷新广告
        waveAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                iconAnim.start()
                handsAnim.start()

                // 刷新广告
                AdSlotManager.getInstance().refreshAd(
                    2001,
                )
                AdSlotManager.getInstance().refreshAd(
                    1020,
                )
                binding.lottieView.playAnimation()
            }

            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })

        waveAnim.start()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // The 400 ms pause runs before the flag is checked. If the countdown's own showReward
            // already ran, rewardPending turns this call into a no-op.
            delay(400L)
            if (showWhenResumed) showReward(true)
        }
    }

    //---------- 广告回调 ----------

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        // The work waits until the dialog is resumed, so the ad is never shown to a stopped
        // dialog.
        lifecycleScope.launchWhenResumed {
            // 距点击不足 2 秒时补足等待
            val now = SystemClock.elapsedRealtime()
            // A load that finishes 500 ms after the request waits a further 1500 ms. A load that
            // takes 2500 ms waits nothing.
            if (now - showStartTime < 2000L) delay(2000L - (now - showStartTime))
            notifyHostAffirm()
            // Passing this dialog as the listener sends the close, error and reward callbacks back
            // into this class.
            adFlyweight.show2(requireActivity(), binding.layout, this@RewardAdDialog2)

        }

    }

    override fun onAdFailed() {
        notifyHostAffirm()
        // Clearing the flag lets a later resume or click start a new load.
        rewardPending = false
        Errors.logError("", "", ToastUtil.instance)
    }

    override fun onAdShowError(adError: ApiError) {
        rewardPending = false
    }

    override fun onAdClosed() {
        Analytics.logClose(StringDecoder.decode("", ""))
        val eventBus = ServiceLocator.get(EventBus::class.java)
        val eventName = RewardEvent::class.java.name
        // Each RewardEvent received while this dialog's lifecycle lasts logs another show event.
        eventBus.observe(
            this,
            eventName,
            Lifecycle.State.DESTROYED,
            Dispatchers.Main.immediate,
            false
        ) { _: RewardEvent ->
            Analytics.logShow(StringDecoder.decode("", ""))

        }
        notifyHostAffirm()

        // 10 秒后再次请求广告

        lifecycleScope.launch {
            // lifecycleScope is cancelled on destroy, so this follow-up for slot 1020 is dropped
            // if the dialog is gone within 10 s. When it loads, the ad is shown in whichever
            // activity is current, if there is one. A failed load is ignored.
            delay(10000L)
            if (AdSlotManager.getInstance().hasAdSize(1020, 0, 0)) {
                AdSlotManager.getInstance().loadAd(
                    1020,
                    callback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdDisplay) {
                            // 当前 activity 可能为空
                            ActivityTracker.instance.currentActivity?.let {
                                adFlyweight.show2(it, binding.layout, null)
                            }

                        }

                        override fun onAdFailed() {

                        }

                    },
                    scope = lifecycleScope
                )
            }

        }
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
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        Analytics.logReward(StringDecoder.decode("", ""))
        // The claim count goes up before the resumed-state wait, so it is counted even if the
        // dialog never resumes.
        TaskManagerImpl.incrementClaimCount()
        lifecycleScope.launchWhenResumed {
            // 奖励成功回调
            showDialogText(StringDecoder.decode("", ""))

            // The new price is added to the stored one, with none counting as 0. For example,
            // 2,500,000 + 800,000 = 3,300,000 picks the first record, while 1,000,000 + 500,000
            // picks the second.
            val oldPrice = FirstTaskManager.getAdInfo()?.price ?: 0
            val newPrice = price + oldPrice
            val record = if (newPrice > 3_000_000L) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
            // The current task is finished before the next one starts with this ad's record. The
            // dialog then dismisses itself, allowing state loss.
            TaskManagerImpl.finishTask(true)
            TaskManagerImpl.localTaskStore.startTask(
                record,
                AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
            )
            // 关闭自身
            dismissAllowingStateLoss()
        }
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")
}
