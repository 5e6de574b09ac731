/*
 * Runs a full-screen, non-cancellable dialog that offers coins for a task position in exchange for
 * watching ads. initViews fades in the dim view, subscribes to TaskPositionReward events and
 * either shows an ad or grants coins for events matching this dialog's position. Confirm loads
 * slot 2000 with the dialog as both load and show listener, so onAdReported then starts the task
 * with an AdRecord, and onAdClosed offers slot 1020 five seconds later unless AdPolicy reports
 * ad-free. The nested runner chains scale, fade and pulse animations into starting the countdown,
 * and the poller pauses or resumes that countdown as window focus changes, sharing the started
 * flag as its last seen focus.
 */
package app.reward.dialog

import app.service.EventBus
import app.service.ServiceLocator
import BelteRix.AdDisplay as AdFlyweight
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import PreviewBindings.RewardDialogBinding
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.wallet.WalletManager
import app.toast.ToastHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.errors.ApiError
import LorvaTro.TaskPositionReward
import LorvaTro.TaskReward
import app.brivelin.EventLogger as DebugLog
import app.events.EventReporter as EventTracker
import app.session.TimeTracker as AdSession
import app.envcheck.AdPolicy
import app.log.Logger
import app.info.AppContextHolder as AppContext
import app.info.ToastUtil as Ui
import app.info.setGone
import app.info.setInvisible
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.animation.addListener
import androidx.core.timer.Interval
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.view.animation.LinearInterpolator
import app.info.setVisible
import BelteRix.AdDisplay
import BelteRix.NullCheckHelper as AdEventReporter
import app.text.StringDecoder

class TaskRewardDialog : BaseRewardDialog<RewardDialogBinding>(), AdLoadCallback, AdShowListener {

    /**
     * Read on first access from the arguments written by newInstance, falling back to a decoded
     * default when there are no arguments or no entry.
     */
    private val taskPosition: String by lazy {
        arguments?.getString(Strings.decode("", "")) ?: Strings.decode("", "")
    }
    /**
     * False when the dialog has no arguments; it selects the screen name and is carried by
     * NoviceState on close.
     */
    private val isNovice: Boolean by lazy { arguments?.getBoolean(Strings.decode("", "")) ?: false }

    /**
     * Built on first access with 4, 1 and seconds; it is started after the dim fade or at the end
     * of the logo chain, and paused or resumed by onFocusChanged.
     */
    internal val countdown: Interval by lazy {
        Interval(4, 1, TimeUnit.SECONDS).apply {
            subscribe {
            }.finish {
            }
        }
    }

    /**
     * Cleared on the first onResume so later resumes can be told apart.
     */
    private var firstResume = true
    /**
     * While null, a matching TaskPositionReward skips the ad branch and grants coins directly.
     */
    private var adSlotId: Int? = null
    /**
     * Set true in initViews and then overwritten by WindowFocusPoller with the last focus it saw,
     * so the first poll that finds focus makes no call.
     */
    internal var started = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
        return RewardDialogBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String {
        // Prefix for every EventTracker name in this dialog, so novice and regular screens report
        // separately.
        return Strings.decode(if (isNovice) "" else "", "")
    }

    override fun getDimAmount(): Float = 0.9f

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen in both
     * directions.
     */
    override fun getWindowWidth(): Int = -1

    override fun getWindowHeight(): Int = -1

    override fun initViews() {
        started = true
        dialog?.window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)

        // Starts collecting the coin balance before any animation, so the label is current once
        // the dialog shows.
        observeFlow()

        // The fade waits until the dialog is resumed; its end listener starts the countdown, so
        // that path ticks only after roughly 300 ms of fade.
        lifecycleScope.launchWhenResumed {
            binding.dimView.setInvisible()
            val animator = ValueAnimator.ofFloat(0.1f, 1f).apply {
                duration = 300
                addUpdateListener {
                    binding.dimView.alpha = (it.animatedValue as Float)
                }
                addListener(onEnd = {
                    countdown.start()
                })
            }
            animator.start()
        }

        // Refreshes slot 2000, the same slot onConfirmClick loads.
        AdSlotManager.getInstance().refreshAd(2000)

        // Touching outside and back are both disabled, leaving the confirm and close buttons as
        // the only ways out.
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        binding.apply {
            confirmButton.setOnClickListener(::onConfirmClick)
            closeButton.setOnClickListener(::onCloseClick)
        }

        // Both subscriptions are tied to this dialog's lifecycle at STARTED and delivered on
        // Main.immediate, so handlers run on the main thread and can touch binding.
        ServiceLocator.get(EventBus::class.java).subscribe(
            this, TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: TaskReward ->
            lifecycleScope.launch {
            }
        }

        ServiceLocator.get(EventBus::class.java).subscribe(
            this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { event: TaskPositionReward ->
            lifecycleScope.launch {
            }
            // Rewards for other task positions are ignored.
            if (event.position == taskPosition) {
                // An ad is shown only when a slot id is set and the manager reports a size for it
                // at 0 by 0; every other case grants the event's reward at once.
                if (adSlotId != null && AdSlotManager.getInstance().hasAdSize(adSlotId!!, 0, 0)) {
                    AdSlotManager.getInstance().loadAd(adSlotId!!, callback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            // If the fragment is detached by load time, nothing is shown and no
                            // reward is granted.
                            val act = activity ?: return
                            adFlyweight.show2(act, binding.rootLayout, this@TaskRewardDialog)
                        }

                        // A failed load still pays out, so the user is not left without the
                        // event's reward.
                        override fun onAdFailed() {
                            rewardCoins(event.reward)
                        }
                    }, scope = lifecycleScope)
                } else {
                    rewardCoins(event.reward)
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            }
        }
    }

    /**
     * Clicking is disabled first so repeated taps cannot queue several loads of slot 2000; the
     * result arrives in this class's onAdLoaded or onAdFailed.
     */
    private fun onConfirmClick(view: View) {
        view.isClickable = false
        notifyHostConfirm()
        EventTracker.logClick(getScreenName() + Strings.decode("", ""))
        EventTracker.logView(getScreenName() + Strings.decode("", ""))
        AdSlotManager.getInstance().loadAd(2000, callback = this@TaskRewardDialog, scope = lifecycleScope)
    }

    /**
     * A show error is only logged; no reward or task start follows.
     */
    override fun onAdShowError(adError: ApiError) {
        DebugLog.logError("", "", Ui)
    }

    override fun onAdShown() {}

    override fun onAdClosed() {
        EventTracker.logClose(getScreenName() + Strings.decode("", ""))
        // Throws if the app context holder has no context.
        val context = AppContext.context!!
        // Refreshes native slot 1041 at the native ad width, the same size showNativeAd loads.
        AdSlotManager.getInstance().refreshAd(1041, context.resources.getDimension(R.dimen.native_ad_width).toInt(), 0)
        lifecycleScope.launch {
            // Give the closed ad a moment before offering the next one
            delay(5000)
            AdSession.instance.now()
            // In ad-free mode the follow-up ad is skipped after the wait.
            if (!AdPolicy.isAdFree()) {
                EventTracker.logView(getScreenName() + Strings.decode("", ""))
                AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        val act = activity ?: return
                        // A null show listener means this follow-up ad triggers no reward or task
                        // start.
                        adFlyweight.show2(act, binding.rootLayout, null)
                    }

                    override fun onAdFailed() {}
                }, scope = lifecycleScope)
            }
        }
    }

    /**
     * Runs when the ad shown from onAdLoaded is reported; this is the path that starts the task.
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
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        EventTracker.logPurchase(getScreenName() + Strings.decode("", ""))
        showDialogText(Strings.decode("", ""))
        // The AdRecord keeps every reported field except requestId.
        TaskManagerImpl.startTask(taskPosition, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
    }

    /**
     * Pulses the given views between scale 1.0 and 1.1, 500 ms each way with reversal, so one full
     * pulse takes 1 s and it repeats until cancelled; the caller must start it.
     */
    internal fun createScaleAnimator(vararg buttonViews: View): Animator {
        val animator = ValueAnimator.ofFloat(1.0f, 1.1f)
        animator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            for (view in buttonViews) {
                view.scaleX = scale
                view.scaleY = scale
            }
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 500
        return animator
    }

    /**
     * Receives the reward amount from TaskPositionReward on load failure, on a missing slot, or
     * from AdLoadListener after a report.
     */
    internal fun rewardCoins(coinNum: Int) {
        lifecycleScope.launchWhenResumed {
        }
    }

    /**
     * The close button is hidden at once to block a second tap; NoviceState is posted with no
     * delay before dismissing, and dismissAllowingStateLoss lets the dismiss happen even after
     * state is saved.
     */
    private fun onCloseClick(view: View) {
        EventTracker.logClick(getScreenName() + Strings.decode("", ""))
        binding.closeButton.setGone()
        val noviceState = NoviceState(isNovice)
        ServiceLocator.get(EventBus::class.java).post(NoviceState::class.java.name, noviceState, 0L)
        dismissAllowingStateLoss()
    }

    /**
     * Load failure for slot 2000 shows a toast and still notifies the host, just as a successful
     * load does.
     */
    override fun onAdFailed() {
        ToastHelper.showText(Strings.decode("", ""))
        notifyHostAffirm()
    }

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        notifyHostAffirm()
        // The show is logged even when the activity is gone and the ad is not displayed.
        EventTracker.logShow(getScreenName() + Strings.decode("", ""))

        val act = activity
        if (act != null) {
            val r = binding.rootLayout
            adFlyweight.show2(act, r, this)
        }
        // Prepares slot 1020, which onAdClosed loads for the follow-up ad.
        AdSlotManager.getInstance().refreshAd(1020)
    }

    /**
     * Focus gain resumes the countdown and focus loss pauses it.
     */
    internal fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            Logger.log(Strings.decode("", ""))
            countdown.resume()
        } else {
            Logger.log(Strings.decode("", ""))
            countdown.pause()
        }
    }

    /**
     * Loads native slot 1041 sized to the native ad width into adContainer; a failure leaves the
     * container unchanged.
     */
    fun showNativeAd() {
        AdSlotManager.getInstance().loadAd(
            1041,
            resources.getDimension(R.dimen.native_ad_width).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    val act = activity
                    if (act != null) {
                        adFlyweight.show2(act, binding.adContainer, null)
                    }
                }

                override fun onAdFailed() {}
            },
            lifecycleScope
        )
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        }
    }

    /**
     * Each call launches another collector in lifecycleScope that keeps writing the balance until
     * the scope is cancelled, so the helper classes below that call it again add collectors.
     */
    internal fun observeFlow() {
        lifecycleScope.launch {
            WalletManager.instance
                .goldFlow
                .collect {
                    binding.txtCoinNew.text = it.toString()
                }
        }
    }

    companion object {
        /**
         * Packs the position and novice flag under the same decoded names the lazy properties read
         * back.
         */
        fun newInstance(taskPosition: String, novice: Boolean = false): TaskRewardDialog {
            val args = Bundle()
            args.putString(Strings.decode("", ""), taskPosition)
            args.putBoolean(Strings.decode("", ""), novice)
            val dialog = TaskRewardDialog()
            dialog.arguments = args
            return dialog
        }
    }

    /** Logo 浮出动画 — ValueAnimator 0.75 → 1.1 → 1.0 scale + 3 段 Listener 串联：
     *  scale-in → alpha fade-in → 延时 150ms 后启动脉冲动画与倒计时。 */
    class LogoAnimationRunner(private val dialog: TaskRewardDialog) {
        /**
         * The started view is made visible before scaling so the 0.75 start frame is seen.
         */
        fun run() {
            dialog.binding.started.setVisible()

            // Linear over 600 ms, so the view reaches 1.1 at about 300 ms and settles at 1.0 at
            // the end.
            val scaleAnimator = ValueAnimator.ofFloat(0.75f, 1.1f, 1.0f).apply {
                duration = 600
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    dialog.binding.started.scaleX = this.animatedValue as Float
                    dialog.binding.started.scaleY = this.animatedValue as Float
                }

                // ① Alpha 0.3 → 1 fade-in
                addListener(ScaleInEndListener(dialog))
            }
            scaleAnimator.start()
        }

        /** ViewAlphaListener：透出 7 个 view 的 alpha */
        private class ViewAlphaListener(
            private val dialog: TaskRewardDialog,
            private val animator: ValueAnimator,
        ) : ValueAnimator.AnimatorUpdateListener {
            /**
             * Reads the value from the animator passed in at construction, which is the same one
             * that fires this update.
             */
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val alpha = this.animator.animatedValue as Float
                dialog.binding.headerView.alpha = alpha
                dialog.binding.titleView.alpha = alpha
                dialog.binding.subtitleView.alpha = alpha
                dialog.binding.adSlotId.alpha = alpha
                dialog.binding.taskPositionLazy.alpha = alpha
                dialog.binding.actionView.alpha = alpha
                dialog.binding.footerView.alpha = alpha
            }
        }

        /** ScaleInEndListener：抬 countdownLazy → alpha fade-in (0.3 → 1) */
        private class ScaleInEndListener(private val dialog: TaskRewardDialog) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            /**
             * The fade only begins after the scale-in has ended, keeping the two steps in order.
             */
            override fun onAnimationEnd(animation: Animator) {
                dialog.binding.countdownLazy.setVisible()
                ValueAnimator.ofFloat(0.3f, 1f).apply {
                    duration = 150
                    addUpdateListener(ViewAlphaListener(dialog, this))
                    addListener(FadeInLaunchListener(dialog))
                    start()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        }

        /** FadeInLaunchListener：fade-in 完成 → 延时 150ms 后抬 firstResume，
         *  对 onResumeRefresh 启动脉冲动画，并启动 countdown。 */
        private class FadeInLaunchListener(private val dialog: TaskRewardDialog) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            /**
             * Waits 150 ms after the fade, then shows the view, starts the pulse and starts the
             * countdown, which initViews may already have started from the dim fade.
             */
            override fun onAnimationEnd(animation: Animator) {
                dialog.lifecycleScope.launch {
                    delay(150)
                    dialog.binding.firstResume.setVisible()
                    val pulseTargets = arrayOf<View>(dialog.binding.onResumeRefresh)
                    dialog.createScaleAnimator(*pulseTargets).start()
                    dialog.countdown.start()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        }
    }

    // Polls the window focus every 333 ms and reports changes to the dialog.
    class WindowFocusPoller(val dialog: TaskRewardDialog) {
        /**
         * Loops until its coroutine is cancelled, since delay is the only exit. Example: started
         * is true and focus is lost, so onFocusChanged(false) pauses the countdown and started
         * becomes false; the next focused poll resumes it.
         */
        suspend fun run() {
            while (true) {
                delay(333)
                val focused = dialog.binding.root.hasWindowFocus()
                Logger.log(
                    StringDecoder.decode("", "") + focused + StringDecoder.decode(
                        "",
                        ""
                    ) + dialog.started
                )
                if (dialog.started != focused) {
                    if (focused) {
                        dialog.onFocusChanged(true)
                    } else {
                        dialog.onFocusChanged(false)
                    }
                    dialog.started = focused
                }
            }
        }
    }

    /**
     * Waits 100 ms, then adds another balance collector through observeFlow.
     */
    class DelayedRefreshTask(val dialog: TaskRewardDialog) {
        suspend fun run() {
            delay(100)
            dialog.observeFlow()
        }
    }

    /**
     * Same behaviour as DelayedRefreshTask: 100 ms, then another collector.
     */
    class DelayedRefreshTask2(val dialog: TaskRewardDialog) {
        suspend fun run() {
            delay(100)
            dialog.observeFlow()
        }
    }

    class AnimationEndListener(val dialog: TaskRewardDialog) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        /**
         * On animation end, the same 100 ms delay and observeFlow call run in the dialog's
         * lifecycleScope.
         */
        override fun onAnimationEnd(animation: Animator) {
            dialog.lifecycleScope.launch {
                delay(100)
                dialog.observeFlow()
            }
        }
    }

    // Shows the loaded ad once the dialog is resumed and grants the reward when the ad is reported.
    class AdLoadListener(
        val dialog: TaskRewardDialog, val taskPositionReward: TaskPositionReward
    ) : AdLoadCallback {

        /**
         * Showing waits until the dialog is resumed, and a detached fragment skips the ad; the
         * reward is granted only when the ad is reported, not on load.
         */
        override fun onAdLoaded(adFlyWeight: AdDisplay) {
            dialog.lifecycleScope
                .launchWhenResumed {
                    val activity = dialog.activity
                    if (activity != null) {
                        val layout = dialog.binding.root
                        adFlyWeight.show2(activity, layout, object : AdShowListener {
                            override fun onAdClosed() {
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
                                AdEventReporter.checkNotNullArgs(
                                    "", "", uuid,
                                    "", "", adId, "",
                                    "", requestId
                                )
                                // Pays the amount carried by the event given at construction.
                                dialog.rewardCoins(taskPositionReward.reward)
                            }

                            override fun onAdShowError(adError: ApiError) {
                            }

                            override fun onAdImpression() {
                            }
                        })
                    }
                }
        }

        /**
         * A failed load here grants nothing and shows nothing.
         */
        override fun onAdFailed() {
        }

    }
}
