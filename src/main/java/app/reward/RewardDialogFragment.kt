/*
 * Two full-screen, non-cancelable reward dialogs. Each plays a timed entrance animation, runs
 * countdowns that press a button automatically, and on that press shows a loading dialog while
 * loading slot 2001. The first chains ObjectAnimators through listeners: five root animators start
 * together, each later badge stage starts from the previous stage's end, and the last stage starts
 * the reveal. The second uses coroutine delays to fade in the glow, scale in the content, then
 * pulse a button and count down; a closed ad leads to bindViews, which records, finishes the task
 * and dismisses. In both, a button's isClickable flag blocks a second tap or auto-press until a
 * failure turns it back on.
 */
package app.reward

import DrateBex.cancelOnDetach
import BelteRix.AdDisplay
import app.ads2.AdSlotManager as AdApi
import app.ads2.AdLoadCallback
import DrariZo.AppConfigManager
import base.BaseDialogFragment
import databinding.RewardDialogBinding
import app.events.EventReporter as Analytics
import app.brivelin.EventLogger as Errors
import app.text.StringDecoder
import app.info.CountdownTimer as Countdown
import app.info.ToastUtil as ErrorSource
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.showEntryDialog
import kotlinx.coroutines.launch
import app.errors.ApiError
import app.events.EventReporter
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder as Strings
import DrariZo.ActivityTracker
import base.BaseDialogFragment as Holder
import com.app.mobile.ui.core.createDialog
import kotlinx.coroutines.delay
import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import app.ads2.AdSlotManager
import BelteRix.AdShowListener
import app.databinding.DialogRewardBinding
import app.envcheck.AdPolicy as AppConfig
import app.errors.ApiError as AdError
import app.info.AppContextHolder as AppContext
import app.info.CountdownTimer
import app.info.SystemUtils
import app.preload.AdPreloader
import app.session.TimeTracker as ElapsedTime
import app.sound.SoundPlayer
import app.task.AdRecord
import app.info.ToastUtil
import app.wallet.WalletManager

/**
 * Reward dialog driven by a listener-chained animation sequence, two countdowns that press
 * closeView, and a slot-2001 ad request started from closeView.
 */
class RewardDialogFragment : BaseBindingFragment<RewardDialogBinding>() {

    /**
     * Calling the NativeAdSupplier object runs its invoke, so the instance comes from
     * createDialog(). Because it is lazy, showRewardAd shows and onAdFailed dismisses the same
     * instance.
     */
    internal val infoDialog: BaseDialogFragment<*> by lazy {
        NativeAdSupplier()
    }
    /**
     * Every animator duration is multiplied by this value; at 1 each duration is its literal
     * millisecond count, e.g. 250 ms for the ring.
     */
    private val durationScale = 1L
    /**
     * Set to wall-clock milliseconds when the ring animation starts.
     */
    private var startTime = 0L

    /**
     * Decoded again on every call; nothing is cached.
     */
    override fun getScreenName(): String {
        return StringDecoder.decode(
            "",
            ""
        )

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
        return RewardDialogBinding.inflate(inflater, container, false)
    }

    /**
     * Top gravity together with MATCH_PARENT width and height makes the window cover the screen
     * from the top edge.
     */
    override fun getGravity(): Int {
        return Gravity.TOP
    }

    /**
     * 0.9 dims the content behind the dialog almost entirely.
     */
    override fun getDimAmount(): Float {
        return 0.9f
    }

    override fun initViews() {
        // With both flags off, the dialog ends only through closeView, either tapped or pressed by
        // a countdown.
        isCancelableOnTouchOutside = false
        isCancelable = false

        // Root animator for ringView, 0 to 1 over 250 ms. Its start records startTime and starts
        // flashView, so the flash begins with the ring.
        val rotateAnim = ObjectAnimator.ofFloat(
            binding.ringView,
            StringDecoder.decode("", ""),
            0f,
            1f
        ).apply {
            duration = 250 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    startTime = System.currentTimeMillis()
                    binding.flashView.start()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // Fades sparkView from 0.15 to 1 over 150 ms. The view is made visible at the start so it
        // does not appear before the fade.
        val sparkAlphaAnim = ObjectAnimator.ofFloat(
            binding.sparkView,
            StringDecoder.decode("", ""),
            0.15f,
            1f,
        ).apply {
            duration = 150 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.sparkView.setVisible()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // Turns sparkView from 0 to 360 over 300 ms with deceleration. Its start launches
        // delayedShow, so adView starts about 200 ms after the sequence begins.
        val sparkRotateAnim = ObjectAnimator.ofFloat(
            binding.sparkView,
            StringDecoder.decode("", ""),
            0f,
            360f,
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 300 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Runs in lifecycleScope, so the pending delay is cancelled with the
                    // fragment's lifecycle instead of touching a dead binding.
                    lifecycleScope.launch {
                        delayedShow()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // Badge stage one. This and the next animator both go from 0.15 to 1.1 over 300 ms and are
        // started as roots.
        val badgeAlphaAnim = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.15f,
            1.1f,
        ).apply {
            duration = 300 * durationScale
        }

        val badgeScaleXAnim = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.15f,
            1.1f,
        ).apply {
            duration = 300 * durationScale
        }

        // Badge stage two, 1.1 down to 0.95 over 230 ms. It and its twin start when
        // badgeScaleXAnim ends.
        val badgeScaleXAnim3 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.1f,
            0.95f,
        ).apply {
            duration = 230 * durationScale
        }

        val badgeScaleXAnim4 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.1f,
            0.95f,
        ).apply {
            duration = 230 * durationScale
        }

        // Badge stage three, 0.95 to 1.02 over 150 ms. It and its twin start when badgeScaleXAnim4
        // ends.
        val badgeScaleXAnim5 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.95f,
            1.02f,
        ).apply {
            duration = 150 * durationScale
        }

        val badgeScaleXAnim6 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.95f,
            1.02f,
        ).apply {
            duration = 150 * durationScale
        }

        // Fades glowView from 0.15 to 1 over 150 ms. It is started by badgeScaleXAnim6's start
        // listener, not as a root.
        val glowAlphaAnim = ObjectAnimator.ofFloat(
            binding.glowView,
            StringDecoder.decode("", ""),
            0.15f,
            1f,
        ).apply {
            duration = 150 * durationScale
        }

        // Badge stage four settles from 1.02 to 1 over 190 ms. The full badge curve is 0.15 → 1.1
        // → 0.95 → 1.02 → 1, lasting 300 + 230 + 150 + 190 = 870 ms.
        val badgeScaleXAnim7 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.02f,
            1f,
        ).apply {
            duration = 190 * durationScale
        }

        val badgeScaleXAnim8 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.02f,
            1f,
        ).apply {
            duration = 190 * durationScale
        }

        // Moves iconView from 0 to minus reward_icon_offset, decelerating over 150 ms. It is
        // started from revealAnimation as openPullAnim.
        val badgeYAnim = ObjectAnimator.ofFloat(
            binding.iconView,
            StringDecoder.decode("", ""),
            0f,
            -resources.getDimension(R.dimen.reward_icon_offset)
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 150 * durationScale
        }

        // Fades iconView from 1 to 0 over 150 ms, alongside the move above, as openAlphaAnim.
        val badgeAlphaAnim2 = ObjectAnimator.ofFloat(
            binding.iconView,
            StringDecoder.decode("", ""),
            1f,
            0f,
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 150 * durationScale
        }

        // Fades shineView from 0.15 to 1 over 230 ms and makes it visible at the start. It runs
        // last in revealAnimation.
        val shineAlphaAnim = ObjectAnimator.ofFloat(
            binding.shineView,
            StringDecoder.decode("", ""),
            0.15f,
            1f,
        ).apply {
            duration = 230 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.shineView.setVisible()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // Each badge stage starts the next pair of animators
        badgeScaleXAnim.addListener(
            DualAnimatorStartListener(
                badgeScaleXAnim3,
                badgeScaleXAnim4
            )
        )
        // Only badgeScaleXAnim and badgeScaleXAnim4 advance the chain. Their twins have identical
        // durations and start at the same moment, so the pairs end together.
        badgeScaleXAnim4.addListener(
            DualAnimatorStartListener2(
                badgeScaleXAnim5,
                badgeScaleXAnim6
            )
        )
        // Starts the glow when stage three starts, about 300 + 230 = 530 ms after the badge began.
        badgeScaleXAnim6.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.glowView.setVisible()
                glowAlphaAnim.start()
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // A second listener on the same animator. Animators keep every added listener, so the glow
        // start above and this end-driven advance both fire.
        badgeScaleXAnim6.addListener(
            DualAnimatorStartListener3(
                badgeScaleXAnim7,
                badgeScaleXAnim8,
            )
        )

        // Hides lottieView once its animation ends, so it no longer covers the views revealed
        // later.
        binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.lottieView.setGone()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // Fires after the final badge stage, about 870 ms in. revealAnimation suspends between
        // steps, so it is launched in lifecycleScope.
        badgeScaleXAnim8.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    revealAnimation(badgeYAnim, badgeAlphaAnim2, shineAlphaAnim)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // Only these five animators are started directly; every other animator in this method is
        // started by a listener.
        rotateAnim.start()
        sparkAlphaAnim.start()
        sparkRotateAnim.start()
        badgeAlphaAnim.start()
        badgeScaleXAnim.start()

        // Shows value divided by total as a Float. For example, 30 / 100 gives "0.3". A total of 0
        // gives Infinity or NaN through float division rather than throwing.
        binding.progressView.text = (AppConfigManager.instance.settingsOrDefault.value.toFloat() / AppConfigManager.instance.settingsOrDefault.total).toString()

        // Seven-step countdown into countView, each number followed by a decoded suffix. On finish
        // it presses closeView only if it is still clickable, so an earlier tap is not repeated.
        Countdown.instance.startCountdown(7, lifecycleScope, {
            binding.countView.text = "$it" +
                    StringDecoder.decode(
                        "",
                        ""
                    )
        }) {
            if (binding.closeView.isClickable) binding.closeView.performClick()
        }

        // Sixty-step countdown that zero-pads single digits between decoded text: 9 becomes "09",
        // 12 stays "12". It presses closeView under the same clickable check.
        Countdown.instance.startCountdown(60, lifecycleScope, {
            binding.timerView.text = StringDecoder.decode(
                "",
                ""
            ) + (if(it < 10)"0$it" else "$it") +
                    StringDecoder.decode("", "")
        }) {
            if (binding.closeView.isClickable) binding.closeView.performClick()
        }

        // Clearing isClickable first stops both countdowns and repeat taps from starting a second
        // load. onAdFailed turns it back on.
        binding.closeView.setOnClickListener {
            it.isClickable = false
            showRewardAd()
        }
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Launches showPageAd, asks the host activity for the entry dialog if the fragment is
     * attached, then dismisses. Allowing state loss lets the dismiss succeed after the activity
     * state was saved.
     */
    fun closeDialog() {
        lifecycleScope.launch {
            showPageAd()
        }
        activity?.showEntryDialog()
        dismissAllowingStateLoss()
    }

    /**
     * Shows the loading dialog, hides the hint while keeping its layout space (invisible, not
     * gone), reports an event, then requests slot 2001 tied to lifecycleScope.
     */
    private fun showRewardAd() {
        infoDialog.show(requireActivity().supportFragmentManager,
            StringDecoder.decode(
                "",
                ""
            )
        )
        binding.hintView.setInvisible()
        Analytics.instance.trackEvent(StringDecoder.decode(
            "",
            ""
        ))

        // Tying the load to lifecycleScope means its work belongs to this fragment's lifecycle.
        AdApi.getInstance().loadAd(2001, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                Analytics.instance.reportEvent(StringDecoder.decode(
                    "", ""
                ))

                // After slot 2001 loads, slot 1022 is refreshed before the loaded ad is displayed.
                AdApi.getInstance().refreshAd(1022)
                lifecycleScope.launch {
                    // Hands the loaded ad and this fragment to showAdLayout in a coroutine, since
                    // it may suspend.
                    showAdLayout(adFlyweight, this@RewardDialogFragment)
                }
            }

            // Failure path: removes the loading dialog, logs, and makes closeView clickable again
            // so the user or a still-running countdown can retry.
            override fun onAdFailed() {
                infoDialog.dismissAllowingStateLoss()
                Errors.logError(
                    "",
                    "",
                    ErrorSource
                )
                binding.closeView.isClickable = true
            }

        }, scope = lifecycleScope)
    }

    // Hides the pull view, shows the remaining views, then starts the open and bottom animations in turn.
    private suspend fun revealAnimation(openPullAnim: ObjectAnimator, openAlphaAnim: ObjectAnimator, bottomAlphaAnim: ObjectAnimator) {
        // Timeline from the call: at about 100 ms the views switch visibility, at about 150 ms the
        // icon move and fade start, and at about 200 ms the shine fade starts.
        delay(100L)
        binding.pullView.setGone()
        binding.alphaView.setVisible()
        binding.contentView.setVisible()
        binding.bottomView.setVisible()
        binding.bannerView.setVisible()
        delay(50L)
        openPullAnim.start()
        openAlphaAnim.start()
        delay(50L)
        bottomAlphaAnim.start()
    }

    /**
     * The 200 ms wait runs from the spark rotation's start, not from the dialog's opening.
     */
    private suspend fun delayedShow() {
        delay(200L)
        binding.adView.start()
    }

    /**
     * Finishes the current task with true; it is called from a coroutine in closeDialog.
     */
    private fun showPageAd() {
        TaskManagerImpl.finishTask(true)
    }

    /**
     * Implements Function0, so writing NativeAdSupplier() calls invoke and returns a new dialog
     * from createDialog().
     */
    object NativeAdSupplier : Function0<Holder<*>> {
        public override fun invoke(): Holder<*> = createDialog()
    }

    /**
     * Starts both stored animators when the observed one ends. On Android, cancel() also calls
     * onAnimationEnd, so a cancelled stage still starts the next pair.
     */
    class DualAnimatorStartListener(private val first: ObjectAnimator, private val second: ObjectAnimator) : Animator.AnimatorListener {
        public override fun onAnimationEnd(animation: Animator) {
            first.start()
            second.start()
        }

        public override fun onAnimationStart(animation: Animator) {}

        public override fun onAnimationCancel(animation: Animator) {}

        public override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Same behavior as DualAnimatorStartListener, attached to stage two to start stage three.
     */
    class DualAnimatorStartListener2(private val first: ObjectAnimator, private val second: ObjectAnimator) : Animator.AnimatorListener {
        public override fun onAnimationEnd(animation: Animator) {
            first.start()
            second.start()
        }

        public override fun onAnimationStart(animation: Animator) {}

        public override fun onAnimationCancel(animation: Animator) {}

        public override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Same behavior again, attached to stage three to start the final settle stage.
     */
    class DualAnimatorStartListener3(private val first: ObjectAnimator, private val second: ObjectAnimator) : Animator.AnimatorListener {
        public override fun onAnimationEnd(animation: Animator) {
            first.start()
            second.start()
        }

        public override fun onAnimationStart(animation: Animator) {}

        public override fun onAnimationCancel(animation: Animator) {}

        public override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Load callback that displays an ad into adLayout. If no activity is tracked, it returns after
     * logging and nothing is shown; a failed load does nothing.
     */
    inner class PageAdLoadListener : app.ads2.AdLoadCallback {
        public override fun onAdFailed() {}

        public override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventReporter.logShow(Strings.decode("", ""))
            val activity = ActivityTracker.getInstanceHolder().currentActivity ?: return
            adFlyweight.show(activity, binding.adLayout, AdEventLogger())
        }
    }

    /**
     * Show listener that reports only the closed and reported events; shown and error callbacks
     * are ignored.
     */
    class AdEventLogger : BelteRix.AdShowListener {
        public override fun onAdShown() {}

        public override fun onAdClosed() {
            EventReporter.logClose(Strings.decode("", ""))
        }

        public override fun onAdShowError(adError: ApiError) {}

        public override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            EventReporter.logReport(Strings.decode("", ""))
        }
    }

}

/**
 * 新人奖励弹窗
 */
class NoviceRewardDialogFragment : BaseBindingFragment<DialogRewardBinding>() {

    /**
     * Together with TOP gravity and MATCH_PARENT size, this gives the same full-screen, heavily
     * dimmed window as RewardDialogFragment.
     */
    override fun getDimAmount(): Float = 0.9f

    override fun getScreenName(): String = Strings.decode("", "")

    override fun getGravity(): Int = Gravity.TOP

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * 加载广告时展示的弹窗，懒加载
     */
    val adManager: BaseDialogFragment<*> by lazy { createDialog() }

    // 正在运行的按钮缩放动画
    private var pulseAnimator: Animator? = null

    /**
     * Inflates without attaching; the base class places the root view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardBinding =
        DialogRewardBinding.inflate(inflater, container, false)

    /**
     * Sets up the claim and open buttons and formats the reward amount. It then runs the
     * coroutine-timed entrance: glow, content scale, then pulse, PAG animation and countdown once
     * resumed.
     */
    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        binding.btnClaim.setOnClickListener {
            onConfirmClick(it)
        }
        // The layout of this placeholder depends on whether the amount divides by 100. For
        // example, 12800 gives 128, so zeros(3) is used.
        val noviceReward = AppConfigManager.settingsOrDefault.noviceReward
        if (noviceReward % 100 == 0) {
            val tmp = noviceReward / 100
            val str = tmp.toString()
            binding.viewId.setValue(FirstTaskManager.zeros(str.length), false)
        } else {
            // For amounts not divisible by 100, such as 1250 giving 12.5, the float string is
            // split by a decoded separator. Because str[1] is indexed, that split must yield at
            // least two parts.
            val tmp = noviceReward / 100f
            val str = tmp.toString().split(Strings.decode("", ""))
            binding.viewId.setValue("${FirstTaskManager.zeros(str[0].length)}.${FirstTaskManager.zeros(str[1].length)}", false)
        }
        // Exactly 12800 plays reward_max; any other amount plays reward_normal.
        if (noviceReward == 12800) {
            SoundPlayer.play(R.raw.reward_max)
        } else {
            SoundPlayer.play(R.raw.reward_normal)
        }
        // Entrance timeline: 500 ms wait, glow fade from 0.2 to 1 over 150 ms, 180 ms wait, then
        // the content scale. Everything runs in lifecycleScope and stops with the fragment.
        lifecycleScope.launch {
            delay(500)
            binding.viewGlow.setVisible()
            val animator = ValueAnimator.ofFloat(0.2f, 1.0f)
            animator.duration = 150 // 淡入动画的时长
            animator.addUpdateListener {
                // ofFloat animators produce Float values, so the cast holds.
                binding.viewGlow.alpha = animator.animatedValue as Float // 设置透明度
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        delay(180)
                        // 显示内容层
                        binding.layerContent.setVisible()
                        // 定义内容层的缩放动画，先放大到1.1倍再回到原始大小
                        val animator2 = ValueAnimator.ofFloat(0.75f, 1.1f, 1.0f)
                        // With three keyframes and a linear interpolator, each segment takes 225
                        // ms: 0.75 to 1.1, then 1.1 to 1.0.
                        animator2.duration = 450 // 缩放动画期望的时间
                        animator2.interpolator = LinearInterpolator()
                        animator2.addUpdateListener {
                            binding.layerContent.scaleX = animator2.animatedValue as Float // 设置缩放系数
                            binding.layerContent.scaleY = animator2.animatedValue as Float // 设置缩放系数
                        }
                        animator2.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                binding.btnClaim.setVisible()
                                // Replaces the placeholder with the real amount. The non-divisible
                                // case converts to Float first so the fraction is kept; for
                                // example, 1250 with a ratio of 100 gives 12.5.
                                if (noviceReward % 100 == 0) {
                                    binding.viewId.text = (noviceReward / AppConfigManager.settingsOrDefault.ratio).toString()
                                } else {
                                    binding.viewId.text = (noviceReward.toFloat() / AppConfigManager.settingsOrDefault.ratio).toString()
                                }
                                // 等到生命周期为Resumed后再执行后续的PAG动画逻辑
                                lifecycleScope.launchWhenResumed {
                                    // Inside launchWhenResumed, so this wait and the steps after
                                    // it pause while the app is in the background.
                                    delay(1000)
                                    val amScaleAnimator = scaleAnimatorOf(binding.ivOpen)
                                    // Stored so onSkipClick can cancel the infinite pulse.
                                    pulseAnimator = amScaleAnimator
                                    amScaleAnimator.start()
                                    // 播放动画
                                    binding.pagView.setVisible()
                                    binding.pagView.playAnimation()
                                    binding.tvCountdown.setVisible()
                                    // Six-step countdown: 0 hides the label, any other value shows
                                    // the number plus a suffix. On finish it presses btnOpen only
                                    // while it is clickable, which leads to onSkipClick.
                                    CountdownTimer.start(6, lifecycleScope, {
                                        if (it == 0) {
                                            binding.tvCountdown.setGone()
                                        } else {
                                            binding.tvCountdown.text = it.toString() + Strings.decode("", "")
                                        }
                                    }, onFinished = {
                                        val view = binding.btnOpen
                                        if (view.isClickable) {
                                            view.performClick()
                                        }
                                    })
                                }
                            }
                        })
                        animator2.start()
                    }
                }
            })
            animator.start()
        }

        // btnOpen is the button that starts the ad. onSkipClick clears its clickable flag, which
        // also blocks the countdown's press.
        binding.btnOpen.setOnClickListener {
            onSkipClick(it)
        }
        setCancelableOnTouchOutside(false)
        isCancelable = false
    }

    /**
     * 保存领取记录并上报，随后展示入口弹窗并关闭自身
     */
    override fun bindViews() {
        // 领取成功，保存记录
        val recordKey: String = if ((FirstTaskManager.getAdInfo()?.price ?: 0) > 3000000) {
            // A cached ad price above 3000000 selects this key. A missing ad info counts as 0 and
            // selects the other key.
            Strings.decode("", "")
        } else {
            Strings.decode("", "")
        }
        // cachedStatus is the AdRecord saved in onAdReported, so the record is stored under the
        // chosen key.
        TaskManagerImpl.localTaskStore.startTask(recordKey, FirstTaskManager.cachedStatus)
        // 上报奖励及耗时
        lifecycleScope.launch {
            // Finishing the task and updating the wallet's elapsed time run together in one
            // coroutine after the record is saved.
            TaskManagerImpl.finishTask(true)
            WalletManager.updateElapsedTime(ElapsedTime.getElapsedTime())
        }
        // 展示入口弹窗
        showEntryDialog(requireActivity())
        // The 300 ms delay lets the entry dialog appear before this dialog is dismissed.
        lifecycleScope.launch {
            delay(300)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Builds a pulse from 1.0 to 1.1 and back, 500 ms each way, so one full pulse takes 1 s and
     * repeats forever. The caller must start it, and it stops only on cancel or when a view
     * detaches.
     */
    fun scaleAnimatorOf(vararg buttonViews: View): Animator {
        val animator = ValueAnimator.ofFloat(1.0f, 1.1f)
        animator.addUpdateListener {
            applyScale(buttonViews, it)
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        buttonViews.forEach { animator.cancelOnDetach(it) }
        animator.duration = 500
        return animator
    }

    /**
     * Applies the same scale on both axes to every given view, so all pulse in step.
     */
    private fun applyScale(buttons: Array<out View>, valueAnimator: ValueAnimator) {
        val scale = valueAnimator.animatedValue as Float
        buttons.forEach {
            it.scaleX = scale
            it.scaleY = scale
        }
    }

    /**
     * 确认按钮点击事件
     */
    private fun onConfirmClick(view: View) {
        // 上报点击事件
        EventReporter.logClick(getScreenName() + Strings.decode("", ""))
        // 禁用开启按钮的可点击性
        binding.btnOpen.isClickable = false
        // 执行关闭回调
        closeDismissListener?.perform()
        // 完成任务，并关闭自身
        TaskManagerImpl.finishTask(true, false)
        // Since btnOpen was made unclickable above, a countdown that ends after this point will
        // not start the ad flow on a dismissed dialog.
        dismissAllowingStateLoss()
    }

    /**
     * 开启按钮点击事件
     */
    private fun onSkipClick(view: View) {
        // 禁用按钮可点击性
        view.isClickable = false
        // 停止按钮缩放动画
        pulseAnimator?.cancel()
        // 隐藏开启动画
        binding.pagView.setGone()
        // 加载并展示广告弹窗
        showRewardDialog()
    }

    /**
     * Shows the loading dialog, hides clContainer after 300 ms while keeping its size (it later
     * hosts the ad), and requests slot 2001.
     */
    fun showRewardDialog() {
        adManager.show(requireActivity().supportFragmentManager, Strings.decode("", ""))
        // 300毫秒后将内容布局设置为不可见
        lifecycleScope.launch {
            delay(300)
            binding.clContainer.setInvisible()
        }
        // 上报广告弹窗展示事件
        EventReporter.logShow(Strings.decode("", ""))

        // Failure and show errors both dismiss adManager and re-enable btnOpen, so the user can
        // retry.
        AdSlotManager.getInstance().loadAd(2001, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                // 广告加载成功后上报Impression事件
                EventReporter.logImpression(Strings.decode("", ""))
                // 刷新下一个广告位
                AdSlotManager.getInstance().refreshAd(1022)
                // 延迟1秒展示广告
                lifecycleScope.launch {
                    // Waits 1 s before showing. If no activity is tracked at that moment, the ad
                    // is not shown.
                    delay(1000)
                    val currentActivity = ActivityTracker.getInstanceHolder().currentActivity
                    if (currentActivity != null) {
                        // The ad is shown into clContainer, the view that was hidden 300 ms after
                        // the request.
                        adFlyweight.show2(currentActivity, binding.clContainer, object : AdShowListener {
                            override fun onAdShown() {
                                EventReporter.logShown(Strings.decode("", ""))
                            }

                            // Order on close: remove the loading dialog, then bindViews, which
                            // records, finishes the task and dismisses. Follow-up loads then run
                            // in the process-wide scope.
                            override fun onAdClosed() {
                                // 关闭广告弹窗
                                adManager.dismissAllowingStateLoss()
                                // 通知广告已关闭
                                bindViews()
                                // 上报广告关闭事件
                                EventReporter.logClose(Strings.decode("", ""))
                                // ProcessLifecycleOwner's scope outlives this fragment, so the
                                // refreshes, the 5 s wait, the preload and the slot-1022 load
                                // continue after bindViews dismisses the dialog.
                                ProcessLifecycleOwner.get().lifecycleScope.launch {
                                    AdSlotManager.getInstance().refreshAd(1040,
                                        currentActivity.resources.getDimension(R.dimen.banner_preload_width).toInt())
                                    AdSlotManager.getInstance().refreshAd(1020)
                                    // Preload starts 5 s after the refreshes of slots 1040 and
                                    // 1020.
                                    delay(5000)
                                    AdPreloader.getInstance().preload()
                                    // The slot-1022 follow-up is requested only when AdPolicy does
                                    // not report ads as disabled.
                                    if (!AppConfig.isAdDisabled()) {
                                        EventReporter.logShow(Strings.decode("", ""))
                                        AdSlotManager.getInstance().loadAd(1022, callback = object : AdLoadCallback {
                                            override fun onAdLoaded(adFlyweight: AdDisplay) {
                                                EventReporter.logImpression(Strings.decode("", ""))
                                                val nextActivity = ActivityTracker.getInstanceHolder().currentActivity
                                                if (nextActivity != null) {
                                                    adFlyweight.show2(nextActivity, binding.clContainer, object : AdShowListener {
                                                        override fun onAdShown() {
                                                            EventReporter.logClose(Strings.decode("", ""))
                                                        }

                                                        override fun onAdClosed() {
                                                            EventReporter.logClose(Strings.decode("", ""))
                                                        }

                                                        override fun onAdShowError(adError: AdError) {
                                                        }

                                                        override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String,
                                                                                  price: Long, adActivityTime: Long, requestId: String) {
                                                            EventReporter.logReport(Strings.decode("", ""))
                                                            // Each report from the follow-up ad refreshes slot
                                                            // 1020 again.
                                                            AdSlotManager.getInstance().refreshAd(1020)
                                                        }
                                                    })
                                                }
                                            }

                                            override fun onAdFailed() {
                                            }
                                        }, scope = ProcessLifecycleOwner.get().lifecycleScope)
                                    }
                                }
                            }

                            // Show error: same recovery as a failed load, so btnOpen can start a
                            // new attempt.
                            override fun onAdShowError(adError: AdError) {
                                // 关闭广告弹窗
                                adManager.dismissAllowingStateLoss()
                                // 展示错误提示
                                ToastUtil.showToast("", "", AppContext)
                                binding.btnOpen.isClickable = true
                            }

                            // bindViews passes cachedStatus to startTask, so this record is stored
                            // only if this callback runs before onAdClosed.
                            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String,
                                                      price: Long, adActivityTime: Long, requestId: String) {
                                // 上报广告收益事件
                                EventReporter.logReport(Strings.decode("", ""))
                                // 保存广告记录
                                FirstTaskManager.cachedStatus = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                            }
                        })
                    }
                }
            }

            // Load failure removes the loading dialog, shows a toast and re-enables btnOpen.
            override fun onAdFailed() {
                // 关闭广告弹窗
                adManager.dismissAllowingStateLoss()
                // 展示错误提示
                ToastUtil.showToast("", "", AppContext)
                binding.btnOpen.isClickable = true
            }
        }, scope = lifecycleScope)
    }

    /**
     * 加载广告，使用Banner广告
     */
    fun loadBannerAd() {
        // Requests slot 1040 with width equal to screen width minus banner_margin in pixels,
        // truncated to Int (for example 1080 − 32 = 1048), and height 0. flAdLayout is made
        // visible only when the load succeeds.
        val adSlotManager = AdSlotManager.getInstance()
        adSlotManager.loadAd(1040, SystemUtils.getScreenWidth(requireActivity()) - resources.getDimension(R.dimen.banner_margin).toInt(), 0, object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                binding.flAdLayout.setVisible()
                activity?.let {
                    adFlyweight.show2(it, binding.flAdLayout, null)
                }
            }

            override fun onAdFailed() {
            }
        }, lifecycleScope)
    }
}
