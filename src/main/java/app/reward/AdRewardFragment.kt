/*
 * Runs a full-screen reward dialog that cannot be cancelled. An intro animation plays, a layer
 * scales in, and then a pulsing result view appears while a seven-step countdown runs. Pressing
 * skip, or reaching the end of the countdown, starts the ad flow. showAd opens a covering dialog,
 * loads slot 2001, waits one second and shows the ad in adContainer. When the ad closes, both
 * dialogs are dismissed and background refreshes begin. When an impression is reported, the code
 * stores an AdRecord task and leaves through bindViews. The skip button's clickable flag is the
 * shared state that stops the ad flow from starting twice.
 */
package app.reward

import DrateBex.cancelOnDetach
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.events.EventReporter as Analytics
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import DrariZo.ActivityTracker
import DrariZo.AppConfigManager
import base.BaseDialogFragment
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createDialog
import com.app.mobile.ui.core.showEntryDialog
import databinding.AdRewardBinding
import app.errors.ApiError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.brivelin.EventLogger
import app.envcheck.AdPolicy
import app.preload.AdPreloader
import app.text.StringDecoder
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.info.CountdownTimer
import app.info.ToastUtil
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible

class AdRewardFragment : BaseBindingFragment<AdRewardBinding>() {
    /**
     * The dialog is created lazily on first use, so the instance shown in showAd is the same one
     * dismissed on close, on show error and on load failure.
     */
    val adService: BaseDialogFragment<*> by lazy { createDialog() }
    /**
     * Stays null until the scale-in animation ends; onSkipClicked cancels it, and the safe call
     * covers a skip pressed before the pulse has started.
     */
    private var pulseAnimator: Animator? = null

    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun getDimAmount(): Float = 0.9F
    override fun getGravity(): Int = Gravity.TOP
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        // The animations run in lifecycleScope, so the 90 ms delay and everything after it are
        // dropped if the fragment's lifecycle ends first.
        lifecycleScope.launch {
            binding.introView.setVisible()
            binding.introAnimation.apply {
                setAnimationPath(StringDecoder.decode("", ""))
                setImagesPath(StringDecoder.decode("", ""))
                playAnimation()
            }
            delay(90)
            binding.scaleLayer.setVisible()
            // The keyframes overshoot and settle: 0.35 to 1.1 to 0.9 to 1.0 over 750 ms. That is
            // three segments of about 250 ms each.
            ValueAnimator.ofFloat(0.35F, 1.1F, 0.9F, 1F).apply {
                duration = 750
                addUpdateListener {
                    binding.scaleLayer.scaleX = animatedValue as Float
                    binding.scaleLayer.scaleY = animatedValue as Float
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // The result animation and the infinite pulse start only once the scale-in has
                    // run to its end.
                    override fun onAnimationEnd(animation: Animator) {
                        binding.resultAnimation.apply {
                            setVisible()
                            playAnimation()
                        }
                        pulseAnimator = createPulseAnimator(binding.pulseLayer).apply { start() }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
                start()
            }
            // This fade starts together with the scale-in, not after it, and brings the three
            // views from transparent to opaque in 150 ms.
            ValueAnimator.ofFloat(0F, 1F).apply {
                duration = 150
                addUpdateListener {
                    val value = animatedValue as Float
                    binding.topView.alpha = value
                    binding.midText.alpha = value
                    binding.bottomView.alpha = value
                }
            }.start()
        }
        val config = AppConfigManager.instance.settingsOrDefault
        // Float division shows a ratio: for example, 3 shown out of 4 gives "0.75". A totalCount
        // of zero gives "Infinity" or "NaN" instead of throwing.
        binding.midText.text = (config.shownCount.toFloat() / config.totalCount).toString()
        binding.skipButton.setOnClickListener {
            onSkipClicked(it)
        }
        // Ticks down from 7, writing each number plus a decoded suffix and hiding the text at 0.
        // The final block presses skip only while the button is still clickable, so a manual skip
        // already in progress is not started a second time.
        CountdownTimer.startCountdown(7, lifecycleScope, {
            if (it == 0) {
                binding.countdownText.setGone()
            } else {
                binding.countdownText.text = it.toString() + StringDecoder.decode("", "")
            }
        }) {
            if (!binding.skipButton.isClickable) {
                return@startCountdown
            }
            binding.skipButton.performClick()
        }
        setCancelableOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Exit path reached from onAdReported. It runs finishTask in lifecycleScope, opens the entry
     * dialog on the host activity if one is attached, and then dismisses this fragment.
     */
    override fun bindViews() {
        lifecycleScope.launch {
            TaskManagerImpl.finishTask(true)
        }
        getActivity()?.showEntryDialog()
        dismissAllowingStateLoss()
    }

    /**
     * Returns an animator that has not been started. It scales every given view between 1.0 and
     * 0.9, reversing on each 500 ms pass, so one full in-and-out cycle takes 1 s. cancelOnDetach
     * is registered for each view.
     */
    fun createPulseAnimator(vararg buttonViews: View): Animator {
        return ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                applyPulseScale(buttonViews, this)
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            buttonViews.forEach { cancelOnDetach(it) }
            duration = 500
        }
    }

    private fun applyPulseScale(views: Array<out View>, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        for (view in views) {
            view.scaleX = value
            view.scaleY = value
        }
    }

    private fun onSkipClicked(view: View) {
        // Disabling the button first makes it the guard for the countdown's auto-click. The
        // failure paths set it back to clickable so the user can try again.
        view.isClickable = false
        pulseAnimator?.cancel()
        binding.resultAnimation.setGone()
        showAd()
    }

    fun showAd() {
        val adService = adService
        // The covering dialog goes up before the load begins, so it hides the waiting time.
        // adContainer stays invisible until an ad is placed into it.
        adService.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        binding.adContainer.setInvisible()
        Analytics.tracker.logView(StringDecoder.decode("", ""))
        // The load is tied to this fragment's lifecycleScope, so it is dropped if the screen goes
        // away first.
        AdSlotManager.getInstance().loadAd(2001, callback = object : AdLoadCallback {
            override fun onAdLoaded(ad: AdDisplay) {
                Analytics.tracker.logAdLoad(StringDecoder.decode("", ""))
                AdSlotManager.getInstance().refreshAd(1022)
                lifecycleScope.launch {
                    // Waits 1000 ms after the load and then shows the ad on the tracked current
                    // activity. If no activity is tracked, nothing is shown and neither dialog is
                    // dismissed on this path.
                    delay(1000L)
                    ActivityTracker.instance.currentActivity?.let { ctx ->
                        ad.show2(ctx, binding.adContainer, object : AdShowListener {
                            override fun onAdShown() {
                                Analytics.tracker.logTap(StringDecoder.decode("", ""))
                            }

                            override fun onAdClosed() {
                                // Both dialogs close first. The follow-up work runs in the
                                // process-wide scope, because this fragment's lifecycleScope ends
                                // with the dismissal.
                                dismissAllowingStateLoss()
                                Analytics.tracker.logAdClose(StringDecoder.decode("", ""))
                                adService.dismissAllowingStateLoss()
                                ProcessLifecycleOwner.get().lifecycleScope.launch {
                                    // Slot 1040 is refreshed with the ad_width dimension, which is
                                    // in pixels and truncated to an Int; for example, 320.7
                                    // becomes 320.
                                    AdSlotManager.getInstance().refreshAd(1040, ctx.resources.getDimension(R.dimen.ad_width).toInt())
                                    AdSlotManager.getInstance().refreshAd(1020)
                                    // Preloading and the policy check wait 5 s after the two
                                    // refreshes have been requested.
                                    delay(5000)
                                    AdPreloader.instance.preload()
                                    val checkResultPassed = AdPolicy.isEnvCheckPassed()
                                    // Only when AdPolicy's check does not pass does a second load
                                    // run, on slot 1022. Its ad is shown into the same adContainer
                                    // from the process scope.
                                    if (!checkResultPassed) {
                                        Analytics.tracker.logView(StringDecoder.decode("", ""))
                                        AdSlotManager.getInstance().loadAd(1022, callback = object : AdLoadCallback {
                                            override fun onAdLoaded(ad: AdDisplay) {
                                                Analytics.tracker.logAdLoad(StringDecoder.decode("", ""))
                                                ActivityTracker.instance.currentActivity?.let { activity ->
                                                    ad.show2(activity, binding.adContainer, object : AdShowListener {
                                                        override fun onAdShown() {
                                                        }

                                                        override fun onAdClosed() {
                                                            Analytics.tracker.logAdClose(StringDecoder.decode("", ""))
                                                        }

                                                        override fun onAdShowError(adError: ApiError) {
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
                                                            Analytics.tracker.logAdReport(StringDecoder.decode("", ""))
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

                            // A show error keeps this fragment open. It dismisses only the
                            // covering dialog, logs the error and re-enables skip.
                            override fun onAdShowError(adError: ApiError) {
                                adService.dismissAllowingStateLoss()
                                EventLogger.logError("", "", ToastUtil.instance)
                                binding.skipButton.isClickable = true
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
                                Analytics.tracker.logAdReport(StringDecoder.decode("", ""))
                                // Pick the task key by the summed price of this ad and the stored one
                                val reward = if (price + (FirstTaskManager.getAdInfo()?.price?.toLong() ?: 0L) > 3000000) {
                                    StringDecoder.decode("", "")
                                } else {
                                    StringDecoder.decode("", "")
                                }
                                // The task is started with this impression's record before
                                // bindViews calls finishTask and dismisses the screen.
                                TaskManagerImpl.localTaskStore.startTask(reward, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
                                bindViews()
                            }
                        })
                    }
                }
            }

            // A load failure follows the same recovery as a show error: the covering dialog
            // closes, the error is logged and skip becomes clickable again.
            override fun onAdFailed() {
                adService.dismissAllowingStateLoss()
                EventLogger.logError("", "", ToastUtil.instance)
                binding.skipButton.isClickable = true
            }
        }, scope = lifecycleScope)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AdRewardBinding {
        // attachToRoot is false, so the inflated root is not added to the container here;
        // attaching it is left to the caller.
        return AdRewardBinding.inflate(inflater, container, false)
    }
}
