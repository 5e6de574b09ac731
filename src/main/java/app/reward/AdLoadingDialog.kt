/*
 * Shows a full-screen reward dialog with no dimming, pinned to the top, and drives a chain of ad
 * loads from one button tap. The reward figure is taken from config, and the action group fades in
 * before the loading image starts pulsing. Tapping the button shows a spinner and requests slot
 * 1023. Whether that ad shows or fails, finishWithResult follows: callers check the shared closing
 * flag first, and finishWithResult sets it. It then finishes the current activity, shows the
 * prompt and requests slot 2002. When 2002 fails, AdPromptActivity opens with request code 1012. A
 * matching result shows the entry dialog and dismisses this dialog.
 */
package app.reward

import DrateBex.cancelOnDetach
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import BelteRix.AdDisplay
import BelteRix.AdShowListener

import DrariZo.ActivityTracker
import DrariZo.AppConfigManager
import DrariZo.BaseActivity
import base.BaseDialogFragment

import app.databinding.AdLoadingBinding

import EvreVio.SpinnerDialogFragment

import app.info.ToastUtil
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible

import app.events.EventReporter
import app.reward.task.TaskManagerImpl
import app.sound.SoundPlayer
import app.text.StringDecoder as Strings
import app.brivelin.EventLogger
import app.envcheck.AdPolicy
import app.errors.ApiError
import app.preload.AdPreloader
import app.session.TimeTracker
import app.info.CountdownTimer as AdLoader
import app.wallet.WalletManager
import app.log.Logger

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.showEntryDialog
import com.app.mobile.ui.core.createDialog

/** The reward task's status once its rewarded ad has reported. */
const val TASK_STATUS_COMPLETED = 1

/**
 * 广告加载对话框：展示奖励计数，点击后加载并展示广告。
 */
class AdLoadingDialog : BaseBindingFragment<AdLoadingBinding>() {

    /**
     * Spinner shown while slot 1023 loads; it is created on first use and dismissed by either load
     * callback or by hideLoading.
     */
    val loadingDialog by lazy {
        SpinnerDialogFragment()
    }

    /**
     * Prompt shown by finishWithResult; it is dismissed here only when slot 2002 fails to load.
     */
    val promptDialog: BaseDialogFragment<*> by lazy {
        createDialog()
    }
    /**
     * The screen name is the prefix of every event name logged below, and logTag returns it too.
     */
    override fun getScreenName(): String =
        Strings.decode("", "")

    fun logTag(): String = getScreenName()

    override fun hideLoading() = loadingDialog.dismissAllowingStateLoss()

    fun reportLog(message: String) = Logger.log(message)

    /** The reward step: complete once the rewarded ad reported its record; opening it runs [bindViews]. */
    inner class AppViewModel {
        // Only whether cachedStatus is null matters, not its value: any cached status maps to
        // TASK_STATUS_COMPLETED, and null maps to 0.
        fun getTaskStatus(): Int = if (FirstTaskManager.cachedStatus != null) TASK_STATUS_COMPLETED else 0

        // Opening the reward reuses bindViews, so it records a task start and launches
        // AdPromptActivity.
        fun openReward() = bindViews()
    }

    val appViewModel = AppViewModel()

    override fun getDimAmount(): Float =
        0f

    override fun getGravity(): Int =
        Gravity.TOP

    override fun getWindowHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Set by finishWithResult. Every ad callback checks it before calling finishWithResult, so the
     * prompt and the slot 2002 request follow the first completion signal only.
     */
    var closing = false


    /**
     * Set to true as soon as the slot 1023 request ends, whether it loaded or failed.
     */
    var adFinished = false
    /**
     * Kept so the button click can cancel the infinite pulse; it stays null until the fade-in
     * animation ends.
     */
    private var pulseAnimator: Animator? = null
    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        
        // 设置广告计数文本
        val ratio = AppConfigManager.getSettingsOrDefault().ratio
        // A multiple of 100 is divided without float conversion. For example, with a divisor of
        // 100, ratio 6600 shows "66", and ratio 6650 takes the float branch and shows "66.5".
        if (ratio % 100 == 0) {
            binding.adCounter.setValue((ratio / AppConfigManager.getSettingsOrDefault().divisor).toString(), false)
        } else {
            binding.adCounter.setValue((ratio.toFloat() / AppConfigManager.getSettingsOrDefault().divisor).toString(), false)
        }
        // The reward sound plays only for this exact ratio value.
        if (ratio == 6660) {
            SoundPlayer.play(R.raw.reward_sound)
        }


        // The actions appear 500 ms after setup and fade from 0.2 to full alpha over 150 ms.
        lifecycleScope.launch {
            delay(500)
            binding.actionGroup.setVisible()
            ValueAnimator.ofFloat(0.2f, 1f).apply {
                duration = 150
                addUpdateListener {
                    val value = it.animatedValue as Float
                    binding.actionGroup.alpha = value
                }
                addListener(object : android.animation.AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        // Alpha is pinned to 1 at the end, and only then does the pulse on the
                        // loading image begin.
                        binding.actionGroup.alpha = 1f

                        pulseAnimator = createPulseAnimator(binding.loadingImage).apply { start() }
                    }
                })
            }.start()

        }
        // The view stops taking clicks at once so repeated taps cannot start a second load; only
        // the failure callbacks make the button clickable again.
        binding.adButton.setOnClickListener { view ->
            view.isClickable = false
            pulseAnimator?.cancel()
            binding.hintView.setGone()
            lifecycleScope.launch {
                // The spinner goes up first, and the ad request follows 150 ms later.
                loadingDialog.show(requireActivity().supportFragmentManager, null)
                delay(150)
                loadAndShowAd()
            }
        }

        setCancelableOnTouchOutside(false)
        isCancelable = false
    }

    /**
     * Records the task start under a category chosen by ad price, runs startupCoroutine and opens
     * AdPromptActivity for request code 1012.
     */
    override fun bindViews() {
        val adInfo = FirstTaskManager.getAdInfo()
        // A null adInfo counts as price 0. Price 3000001 takes the first branch, while exactly
        // 3000000 takes the second.
        val category = if ((adInfo?.price ?: 0) > 3000000) {
            Strings.decode("", "")
        } else {
            Strings.decode("", "")
        }

        TaskManagerImpl.localTaskStore.startTask(category, FirstTaskManager.cachedStatus)

        lifecycleScope.launch {
            startupCoroutine()
        }
        val intent = Intent(requireActivity(), AdPromptActivity::class.java)
        // The result comes back through onActivityResult, which acts only on request code 1012.
        startActivityForResult(intent, 1012)
    }

    private fun finishHostActivity() {
        val activity = ActivityTracker.instance.currentActivity
        // Only an activity that is not a BaseActivity is finished; a null current activity is left
        // alone.
        if (activity !is BaseActivity && activity != null) {
            activity.finish()
        }
    }


    /**
     * Scales all given views together from 1 to 1.1 and back, 500 ms each way, repeating forever;
     * cancelOnDetach is registered for each view.
     */
    fun createPulseAnimator(vararg views: View): Animator {
        return ValueAnimator.ofFloat(1f, 1.1f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                for (view in views) {
                    view.scaleX = scale
                    view.scaleY = scale
                }
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            views.forEach { cancelOnDetach(it) }
            duration = 500
        }
    }

    /**
     * 加载并展示广告
     */
    fun loadAndShowAd() {
        // 记录弹窗事件
        EventReporter.logScreen(getScreenName() + Strings.decode("", ""))

        // The callback runs in lifecycleScope, so it is tied to this fragment's lifecycle.
        AdSlotManager.getInstance().loadAd(1023, callback = object : AdLoadCallback {
            override fun onAdLoaded(adDisplay: AdDisplay) {
                this@AdLoadingDialog.adFinished = true
                loadingDialog.dismissAllowingStateLoss()
                EventReporter.logEvent(getScreenName() + Strings.decode("", ""))
                val activity = ActivityTracker.instance.currentActivity
                if (activity != null) {
                    // If closing is already set, the loaded ad is not shown, though the spinner is
                    // still dismissed above.
                    if (!closing) {
                        val container = binding.adContainer
                        adDisplay.show2(activity, container, object : AdShowListener {

                            // The moment the ad is shown counts as completion here.
                            override fun onAdShown() {
                                if (!closing) {
                                    finishWithResult()
                                }
                            }
                        })
                    }
                }
            }

            override fun onAdFailed() {
                this@AdLoadingDialog.adFinished = true
                loadingDialog.dismissAllowingStateLoss()
                // Failure makes the button clickable again, yet still runs finishWithResult, so
                // the prompt and the slot 2002 request follow even without an ad.
                binding.adButton.isClickable = true
                if (!closing) {
                    finishWithResult()
                }
            }
        }, scope = lifecycleScope)
    }

    /**
     * 结束宿主页面，展示提示弹窗并加载下一个广告
     */

    fun finishWithResult() {
        // Setting closing right after finishing the activity makes later callbacks skip their own
        // finishWithResult calls.
        finishHostActivity()
        closing = true
        promptDialog.show(
            requireActivity().supportFragmentManager,
            Strings.decode("", "")
        )
        lifecycleScope.launch {
            // The ad container is hidden 300 ms after the prompt appears, leaving it on screen
            // briefly beneath the prompt.
            delay(300)
            binding.adContainer.setInvisible()
        }
        // 记录弹窗事件
        EventReporter.logScreen(getScreenName() + Strings.decode("", ""))


        // The second request, slot 2002, runs while the prompt is showing.
        AdSlotManager.getInstance().loadAd(2002, callback = object : AdLoadCallback {
            override fun onAdLoaded(adDisplay: AdDisplay) {
                // 记录弹窗事件
                EventReporter.logEvent(getScreenName() + Strings.decode("", ""))
                // Slots 1024 and 1012 are refreshed before the loaded ad is handed, with this
                // dialog, to showAdDelayTask in the lifecycle scope.
                AdSlotManager.getInstance()
                    .refreshAd(1024)
                AdSlotManager.getInstance()
                    .refreshAd(1012)
                lifecycleScope.launch {
                    showAdDelayTask(adDisplay, this@AdLoadingDialog)
                }

            }

            override fun onAdFailed() {
                // On failure the prompt is removed and the button made clickable again. Slot 1020
                // is refreshed, and AdPromptActivity opens with the same request code as in
                // bindViews, so both paths share one result handler.
                promptDialog.dismissAllowingStateLoss()
                EventLogger.logError("", "", ToastUtil.instance)

                binding.adButton.isClickable = true

                AdSlotManager.getInstance()
                    .refreshAd(1020)

                val intent = Intent(requireActivity(), AdPromptActivity::class.java)
                startActivityForResult(intent, 1012)
            }
        }, scope = lifecycleScope)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdLoadingBinding {
        return AdLoadingBinding.inflate(inflater, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must equal 1012; any other result leaves this
        // dialog open.
        if (requestCode == 1012) {
            if (resultCode == 1012) {

                showEntryDialog(requireActivity())
                lifecycleScope.launch {
                    // Waiting 300 ms lets the entry dialog appear before this dialog is dismissed.
                    delay(300)
                    dismissAllowingStateLoss()
                }
            }
        }
    }


    /**
     * Each invoke builds a new SpinnerDialogFragment rather than reusing loadingDialog.
     */
    object SessionFactory : () -> SpinnerDialogFragment {
        override fun invoke(): SpinnerDialogFragment =
            SpinnerDialogFragment()
    }

    fun startupCoroutine() {
        // Finishes the task with false, then pushes the tracked elapsed time to the wallet.
        TaskManagerImpl.finishTask(false)
        WalletManager.instance.updateElapsedTime(TimeTracker.elapsedTime)
    }

    /**
     * Waits 5 s and preloads. Unless AdPolicy says to skip, it requests slot 1024 and shows the ad
     * in adContainer, logging each stage under this screen's name.
     */
    suspend fun delayedAdLoad() {
        delay(5000L)

        AdPreloader.getInstance()
            .preload()
        if (AdPolicy.shouldSkipAds()) {
            return
        }
        EventReporter.instance
            .logAdRequest("${getScreenName()}${Strings.decode("", "")}")

        AdSlotManager.getInstance().loadAd(
            slotId = 1024,
            scope = lifecycleScope,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    EventReporter.instance
                        .logLoaded("${getScreenName()}${Strings.decode("", "")}")
                    ActivityTracker.instance.currentActivity?.let { activity ->
                        adFlyweight.show(
                            activity,
                            binding.adContainer,
                            // Only reports events; the dialog stays open
                            object : AdShowListener {
                                override fun onAdShowError(adError: ApiError) {
                                }

                                override fun onAdShown() {
                                    EventReporter.instance
                                        .logAdEvent("${getScreenName()}${Strings.decode("", "")}")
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
                                    EventReporter.instance
                                        .logReported("${getScreenName()}${Strings.decode("", "")}")
                                }

                                override fun onAdClosed() {
                                    EventReporter.instance
                                        .logAdEvent("${getScreenName()}${Strings.decode("", "")}")
                                }
                            }
                        )
                    }
                }

                override fun onAdFailed() {
                }

            }
        )
    }

    /**
     * Listener that logs each ad stage. Both a reported record and a close lead to
     * finishWithResult, the close only after an 8-step countdown shown in countdownText.
     */
    class AdEventListener(
        private val dialog: AdLoadingDialog
    ) : AdShowListener {

        override fun onAdShowError(adError: ApiError) {
        }

        override fun onAdShown() {
            EventReporter.instance
                .logAdEvent("${dialog.getScreenName()}${Strings.decode("", "")}")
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
            EventReporter.instance
                .logReported("${dialog.getScreenName()}${Strings.decode("", "")}")
            // A report that arrives after closing is only logged.
            if (!dialog.closing) {
                dialog.finishWithResult()
            }
        }

        override fun onAdClosed() {
            EventReporter.instance
                .logAdEvent("${dialog.getScreenName()}${Strings.decode("", "")}")
            // Counts down before finishing; the label is hidden at zero
            AdLoader.instance.startCountdown(
                8,
                dialog.lifecycleScope,
                onTick = { adError ->
                    if (adError == 0) {
                        dialog.binding.countdownText.setGone()
                    } else {
                        dialog.binding.countdownText.text = "${adError}${Strings.decode("", "")}"
                    }
                },
                onFinish = {
                    if (!dialog.closing) {
                        // Closing is checked again at the end because a reported record may
                        // already have finished the dialog during the countdown.
                        dialog.finishWithResult()
                    }
                }
            )
        }
    }
}
