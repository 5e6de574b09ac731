/*
 * Runs a full-screen coin task dialog that asks the user to watch a rewarded ad, shows progress
 * toward five ad watches read from WalletManager, and fills a banner from slot 1041. initViews
 * wires everything: the watch button loads slot 2000 with the dialog as callback, onAdLoaded shows
 * that ad with the dialog as AdShowListener, and onAdReported hands an AdRecord to
 * TaskManagerImpl. The reward comes back later as a TaskPositionReward event on the shared
 * EventBus, which leads to showRewardWhenResumed, then dismissal. windowLocked is shared by the
 * countdown timer callbacks, the reward event handler and pollWindowFocus, while setFocused pauses
 * or resumes the timer.
 */
package app.reward.dialog

import base.BaseDialogFragment

import PreviewBindings.AdHolder
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.timer.Interval
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import DrateBex.createDialogAppearAnimator
import DrateBex.createHandWaveAnimator
import DrateBex.createScaleDownAnimator
import com.app.mobile.ui.core.R
import app.errors.ApiError
import app.service.EventBus
import app.service.ServiceLocator as EventBusProvider
import app.events.EventReporter
import app.info.AppContextHolder
import app.info.ToastUtil
import app.info.setGone
import app.info.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.Logger
import app.brivelin.EventLogger as DecodedToast
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import LorvaTro.TaskPositionReward
import LorvaTro.TaskReward
import app.text.StringDecoder
import app.toast.ToastHelper
import app.wallet.WalletManager
import java.util.concurrent.TimeUnit
import android.animation.AnimatorSet
import android.text.Spanned
import app.ad.view.ColorSpan
import BelteRix.NullCheckHelper
import kotlin.math.max

/**
 * 金币任务弹窗。
 */
class CoinTaskDialog : BaseRewardDialog<AdHolder>(), AdLoadCallback, AdShowListener {

    companion object {
        /**
         * Stores the position and novice flag in the arguments Bundle; taskPosition and isNovice
         * read them back lazily, so the keys used here must match the keys read there.
         */
        fun create(taskPosition: String, novice: Boolean = false) =
            CoinTaskDialog().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("", ""), taskPosition)
                    putBoolean(StringDecoder.decode("", ""), novice)
                }
            }
    }

    /**
     * Lazy, so the arguments are read on first access rather than at construction; a missing
     * argument falls back to the decoded default.
     */
    private val taskPosition: String by lazy {
        arguments?.getString(StringDecoder.decode("", ""))
            ?: StringDecoder.decode("", "")
    }
    /**
     * False when there are no arguments, and Bundle.getBoolean also yields false for an absent
     * key.
     */
    private val isNovice: Boolean by lazy {
        arguments?.getBoolean(StringDecoder.decode("", "")) ?: false
    }

    /**
     * While this stays null, the TaskPositionReward handler skips the extra ad load and shows the
     * reward directly.
     */
    private var rewardSlot: Int? = null
    /**
     * Set true at the start of initViews; the timer callbacks, the reward event and
     * pollWindowFocus all overwrite it, and pollWindowFocus compares it against the actual window
     * focus.
     */
    private var windowLocked = false
    private var firstResume = true

    /**
     * Built on first use, which is the first setFocused call; setFocused then resumes or pauses
     * this same instance.
     */
    private val countdownTimer: Interval by lazy {
        Interval(4L, 1L, TimeUnit.SECONDS).apply {
            subscribe { windowLocked = true }
                .finish { windowLocked = false }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AdHolder.inflate(inflater, container, false)

    override fun initViews() {
        // Stays true until a reward event arrives or one of the timer callbacks changes it.
        windowLocked = true
        dialog?.window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)

        // Refreshes slot 2000 ahead of time because the watch button loads that same slot.
        AdSlotManager.getInstance().refreshAd(2000)

        AdSlotManager.getInstance().refreshAd(1020)

        // With both off, the dialog can only close through the skip button, a TaskReward event or
        // the reward flow.
        isCancelableOnTouchOutside = false
        isCancelable = false

        val buttons = arrayOf(binding.watchAdButton)
        // Both looping animators are created up front but started only from the appear animator's
        // end listener, so they do not overlap the entrance.
        val buttonScale = createScaleDownAnimator(*buttons)
        val handWave = createHandWaveAnimator(
            binding.waveLeft, binding.waveRight
        )
        createDialogAppearAnimator(binding.coinLayer).apply {
            // After the dialog has appeared, start the button and hand animations
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    buttonScale.start()
                    handWave.start()
                }
            })
        }.start()

        lifecycleScope.launch {
            // The skip button appears 3.5 s after the views are set up; lifecycleScope cancels
            // this if the dialog is destroyed first.
            delay(3500L)
            binding.skipButton.setVisible()
        }

        // The banner width comes from a dimension resource; a load failure is ignored and leaves
        // the container empty.
        AdSlotManager.getInstance().loadAd(
            1041,
            resources.getDimension(R.dimen.coin_dialog_banner_width).toInt(),
            0,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    activity?.let {
                        adFlyweight.show2(it, binding.bannerContainer, null)
                    }
                }

                override fun onAdFailed() {}
            },
            scope = lifecycleScope
        )

        binding.watchAdButton.setOnClickListener { view ->
            view.isClickable = false
            notifyHostConfirm()
            val adSlotId = 2000
            EventReporter.logTap(getScreenName() + StringDecoder.decode("", ""))
            EventReporter.logView(getScreenName() + StringDecoder.decode("", ""))
            // Passing this routes the result to onAdLoaded or onAdFailed below.
            AdSlotManager.getInstance().loadAd(adSlotId, callback = this, scope = lifecycleScope)
        }

        binding.skipButton.setOnClickListener { view ->
            EventReporter.logTap(getScreenName() + StringDecoder.decode("", ""))
            binding.skipButton.setGone()
            dismissAllowingStateLoss()
        }

        val walletRecord = WalletManager.instance
        val adWatchCount =
            walletRecord.getAdCount()
        // Five watches make 100 percent, e.g. 3 watches give 3 * 100 / 5 = 60; counts above five
        // give more than 100, which ProgressBar clamps to its max.
        binding.progressBar.progress =
            adWatchCount * 100 / 5
        binding.titleText.text = getString(
            R.string.ad_watch_progress, adWatchCount, 5
        )
        if (adWatchCount >= 5) {
            binding.countdownText.text =
                StringDecoder.decode("", "")
        } else {
            // For example 3 watches leave 2; coerceAtLeast keeps the number from going negative.
            val remaining = 5 - adWatchCount
            val text = getString(R.string.ad_watch_remaining, 0.coerceAtLeast(remaining))
            val spannable = SpannableString(text)
            val startColor = Color.parseColor(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            // Colors from index 2 up to the decoded marker; the marker must occur in the formatted
            // text at or after index 2 for setSpan to accept the range.
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {}
                    // Setting only the color without calling super keeps ClickableSpan's default
                    // underline and link color off; onClick does nothing.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = startColor
                    }
                }, 2, spannable.indexOf(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                ),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val endColor = Color.parseColor(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            // Colors from three characters past the marker to the end of the text.
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {}
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = endColor
                    }
                },
                spannable.indexOf(StringDecoder.decode("", "")) + 3, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.countdownText.text = spannable
        }

        // Events are keyed by the event class name on the shared bus
        val eventBusProvider = EventBusProvider
        // Runs only while the dialog is at least STARTED and on the main dispatcher; any
        // TaskReward closes the dialog whatever its position.
        eventBusProvider.get(EventBus::class.java).observeEvent(
            this, TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: TaskReward ->
            lifecycleScope.launch { dismissAllowingStateLoss() }
        }
        eventBusProvider.get(EventBus::class.java).observeEvent(
            this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { event: TaskPositionReward ->
            lifecycleScope.launch { windowLocked = false }
            if (event.position == taskPosition) {
                val slotId = rewardSlot
                // The extra ad is loaded only when a slot is set and the manager reports hasAdSize
                // for it; the reward is shown whether that ad loads or fails.
                if (slotId != null && AdSlotManager.getInstance().hasAdSize(slotId, 0, 0)) {
                    AdSlotManager.getInstance().loadAd(
                        slotId,
                        callback = object : AdLoadCallback {
                            override fun onAdLoaded(adFlyweight: AdDisplay) {
                                activity?.let {
                                    adFlyweight.show2(it, binding.adContainer, null)
                                }
                                showRewardWhenResumed(event.reward)
                            }

                            override fun onAdFailed() {
                                showRewardWhenResumed(event.reward)
                            }
                        },
                        scope = lifecycleScope
                    )
                } else {
                    showRewardWhenResumed(event.reward)
                }
            }
        }
        lifecycleScope.launch {
            // Calls setFocused(true) once the dialog is CREATED, and the finally block pauses the
            // timer when the lifecycle falls below CREATED and cancels the wait.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                setFocused(true)
                try {
                    awaitCancellation()
                } finally {
                    setFocused(false)
                }
            }
        }
    }

    internal fun showRewardWhenResumed(coinNum: Int) {
        // Waits until the dialog is resumed, so a reward that arrives while it is hidden is shown
        // on return; the dialog closes right after the text.
        lifecycleScope.launchWhenResumed {
            showDialogText(coinNum.toString())
            dismissAllowingStateLoss()
        }
    }

    /**
     * Also called from onCancel and pollWindowFocus, so timer state follows lifecycle,
     * cancellation and focus changes.
     */
    private fun setFocused(focused: Boolean) {
        if (focused) {
            Logger.log(StringDecoder.decode("", ""))
            countdownTimer.resume()
        } else {
            Logger.log(StringDecoder.decode("", ""))
            countdownTimer.pause()
        }
    }

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Zero dim, together with MATCH_PARENT size, leaves the content behind fully visible.
     */
    override fun getDimAmount(): Float = 0f

    /**
     * The novice flag picks the first decoded part; every EventReporter call in this class uses
     * the result as its prefix.
     */
    override fun getScreenName(): String {
        return StringDecoder.decode(
            if (isNovice) {
                ""
            } else {
                ""
            },
            ""
        )
    }

    /**
     * Handles slot 2000: logs an impression, calls notifyHostAffirm, and shows the ad with this as
     * listener; with no activity attached nothing is shown.
     */
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        EventReporter.logImpression(getScreenName() + StringDecoder.decode("", ""))
        notifyHostAffirm()
        activity?.let {
            adFlyweight.show2(it, binding.adContainer, this)
        }
    }

    /**
     * Shows a toast and calls notifyHostAffirm; the watch button stays unclickable.
     */
    override fun onAdFailed() {
        ToastHelper.showText(StringDecoder.decode("", ""))
        notifyHostAffirm()
    }

    fun onDialogReady() {}

    override fun onAdReported(
        uuid: String, slotId: Int, platformId: Int, adId: String,
        price: Long, adActivityTime: Long, requestId: String
    ) {
        // Logs the report, shows a text, and starts the task with the ad details; requestId is not
        // part of the AdRecord.
        EventReporter.logAdReport(getScreenName() + StringDecoder.decode("", ""))
        showDialogText(StringDecoder.decode("", ""))
        TaskManagerImpl.startTask(
            taskPosition,
            AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        )
    }

    override fun onAdClosed() {
        EventReporter.logClose(getScreenName() + StringDecoder.decode("", ""))
        // Refreshes the banner slot with a width taken from the application context; the !! throws
        // if AppContextHolder has no context.
        AdSlotManager.getInstance().refreshAd(
            1041,
            AppContextHolder.appContext!!.resources.getDimension(R.dimen.coin_dialog_banner_refresh_width).toInt(),
            0
        )
    }

    override fun onAdShowError(adError: ApiError) {
        DecodedToast.logError(
            "",
            "",
            ToastUtil
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posts the novice flag on the bus after every dismissal, whether it came from skip,
        // reward or event.
        val noviceState = NoviceState(isNovice)
        EventBusProvider.get(EventBus::class.java)
            .postEvent(NoviceState::class.java.name, noviceState, 0L)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) firstResume = false
    }

    private val rewardList = ArrayList<TaskPositionReward?>()
    private var taskList: MutableList<TaskPosition?>


    init {
        // Default of five positions, used unless initParam supplies a replacement.
        val defaultTaskList = ArrayList<TaskPosition?>()
        defaultTaskList.add(TaskPosition.SettingLevel1Rewards)
        defaultTaskList.add(TaskPosition.CoinCenterLevel1Rewards)
        defaultTaskList.add(TaskPosition.SettingLevel2Rewards)
        defaultTaskList.add(TaskPosition.CoinCenterLevel2Rewards)
        defaultTaskList.add(TaskPosition.CleanerMainPageRewards)
        taskList = defaultTaskList
    }

    protected fun initParam(arguments: Bundle?) {
        if (arguments != null) {
            val list = arguments.getParcelableArrayList<TaskPosition?>(StringDecoder.decode("", ""))
            // Only a list of exactly five entries replaces the default; a null or differently
            // sized list is ignored.
            if (list != null && list.size == 5) {
                taskList = list
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Pauses the timer, clears the lock-screen flags and brings the navigation bar back.
        setFocused(false)
        enableLockScreenMode(false)
        hideNavigationBar(false)
    }

    protected fun onInitData(initializationResult: kotlinx.coroutines.Job?) {
    }


    protected fun onInitView() {
    }


    protected fun onConfigViews() {
    }


    suspend fun updateRewardProgress() {
        // Waits 100 ms, then updates the progress with the same rule as initViews, e.g. 4 watches
        // give 80 percent and one remaining.
        delay(100L)
        val completedTaskCount = WalletManager.instance.getAdCount()
        binding.rewardSlot.setProgress(completedTaskCount * 100 / 5)
        binding.progressText.setText(
            getString(
                R.string.Aiii870Aii1,
                *arrayOf<Any?>(completedTaskCount, 5)
            )
        )
        // At five or more watches a fixed message replaces the colored remaining-count text.
        if (completedTaskCount >= 5) {
            binding.messageText.setText(StringDecoder.decode("", ""))
        } else {
            val content: CharSequence =
                getString(
                    R.string.AkAk9646kkk,
                    *arrayOf<Any?>(
                        max(0, 5 - completedTaskCount)
                    )
                )
            val spannable = SpannableString(content)
            val color1 = Color.parseColor(StringDecoder.decode("", ""))
            // Same index rules as in initViews: the leading color runs from index 2 to the marker,
            // the trailing color from the marker plus three to the end.
            spannable.setSpan(
                LeadingColorSpan(color1),
                2,
                spannable.indexOf(StringDecoder.decode("", "")),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val color2 = Color.parseColor(StringDecoder.decode("", ""))
            spannable.setSpan(
                TrailingColorSpan(color2),
                spannable.indexOf(StringDecoder.decode("", "")) + 3,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.messageText.setText(spannable)
        }
    }

    // Checks the window focus every 333 ms and reports each change to setFocused.
    suspend fun pollWindowFocus() {
        // Never returns on its own; it ends only when its coroutine is cancelled during one of the
        // delays.
        delay(333L)
        do {
            val hasFocus = binding.layout.hasWindowFocus()
            Logger.log(StringDecoder.decode("", "") + hasFocus + StringDecoder.decode("", "") + this.windowLocked)
            // windowLocked holds the last seen focus here, e.g. true with focus lost calls
            // setFocused(false) and stores false.
            if (this.windowLocked != hasFocus) {
                if (hasFocus) {
                    setFocused(true)
                } else {
                    setFocused(false)
                }
                this.windowLocked = hasFocus
            }
            delay(333L)
        } while (true)
    }

    /**
     * Subclasses of ColorSpan whose onClick does nothing, so the text is colored but tapping has
     * no effect.
     */
    class LeadingColorSpan(color: Int) : ColorSpan(color) {
        override fun onClick(view: View) {
        }
    }

    class TrailingColorSpan(color: Int) : ColorSpan(color) {
        override fun onClick(view: View) {
        }
    }

    class ClickFreeSpan(color: Int) : ColorSpan(color) {
        override fun onClick(widget: View) {
        }
    }

    /**
     * Holds a reward event so that once its ad loads and reports, the dialog shows that event's
     * reward.
     */
    class AdReadyCallback(
        private val dialog: CoinTaskDialog,
        private val taskCompletedMessage: TaskPositionReward
    ) : AdLoadCallback {
        public override fun onAdLoaded(adFlyweight: AdDisplay) {
            // Waits until the dialog is resumed, then returns without showing anything if it is no
            // longer attached to an activity.
            dialog.lifecycleScope.launchWhenResumed {
                val activity = dialog.activity ?: return@launchWhenResumed
                adFlyweight.show2(
                    activity,
                    dialog.binding.layout,
                    object : AdShowListener {
                        public override fun onAdShown() {
                        }

                        public override fun onAdClosed() {
                        }

                        public override fun onAdShowError(adError: ApiError) {
                        }

                        public override fun onAdReported(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            NullCheckHelper.checkNotNullArgs(
                                "",
                                "",
                                uuid,
                                "",
                                "",
                                adId,
                                "",
                                "",
                                requestId
                            )
                            // Only the report callback gives the reward; a close or show error
                            // shows nothing.
                            dialog.showRewardWhenResumed(taskCompletedMessage.reward)
                        }
                    })
            }
        }

        /**
         * Does nothing on failure, so no reward is shown through this callback.
         */
        public override fun onAdFailed() {
        }
    }

    /** Lets the dialog show over the lock screen while it is up. */
    private fun enableLockScreenMode(enable: Boolean) {
        // Adding and clearing use the same mask, so turning off removes both flags.
        val flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        dialog?.window?.apply { if (enable) addFlags(flags) else clearFlags(flags) }
    }

    /** Hides the navigation bar behind the dialog, or shows it again. */
    private fun hideNavigationBar(hide: Boolean) {
        val decor = dialog?.window?.decorView ?: return
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // OR adds the two flags, and AND with the inverse clears only those bits, keeping any
        // other system UI flags as they were.
        decor.systemUiVisibility = if (hide) decor.systemUiVisibility or flags else decor.systemUiVisibility and flags.inv()
    }
}

// Starts the next animator and the set once this animation has ended.
class ChainedAnimatorListener(
    private val nextAnimator: Animator, private val spinner: AnimatorSet
) : Animator.AnimatorListener {
    public override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Starts both at the same moment the watched animation ends; a cancelled animation also
     * reaches onAnimationEnd and starts them.
     */
    public override fun onAnimationEnd(animation: Animator) {
        nextAnimator.start()
        spinner.start()
    }

    public override fun onAnimationCancel(animation: Animator) {
    }

    public override fun onAnimationRepeat(animation: Animator) {
    }
}
