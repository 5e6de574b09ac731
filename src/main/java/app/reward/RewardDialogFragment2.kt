/*
 * Shows a full-screen, non-cancelable reward screen. It reveals a held amount and plays a sound,
 * and when the user confirms it loads and shows an ad. The confirm click calls showRewardDialog,
 * which opens a secondary dialog. Depending on the dialog source, it then either races two slot
 * loads and shows the higher-eCPM ad, or loads one slot through loadAdSlot. The ad callbacks
 * dismiss the secondary dialog and re-enable the button on failure. On close they call bindViews,
 * which starts a task with FirstTaskManager.cachedStatus as set by onAdReported, so the report
 * must come before the close for the record to be present.
 */
package app.reward

import DrateBex.cancelOnDetach
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import BelteRix.AbstractAd
import BelteRix.AdDisplay
import app.ads2.AdSlotManager
import DrariZo.AppConfigManager
import app.envcheck.AppConfig
import app.events.EventReporter as Analytics
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible
import app.reward.task.TaskManagerImpl
import app.preload.AdPreloader
import app.sound.SoundPlayer
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.getDialogSource
import com.app.mobile.ui.core.showEntryDialog
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import base.BaseDialogFragment as DialogHolder
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.task.AdRecord
import app.text.StringDecoder as HexEncoder
import com.app.mobile.ui.core.createDialog
import kotlinx.coroutines.CoroutineScope
import app.ads2.AdLoadCallback
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.getEventPrefix

class RewardDialogFragment2 : BaseBindingFragment<PreviewBindings.Binding>() {

    /**
     * Built once on first access through AdCoreUiProvider. The same instance is shown in
     * showRewardDialog and dismissed by every ad callback.
     */
    internal val rewardDialog by lazy(AdCoreUiProvider())

    override fun getScreenName() = getDialogSource() + StringDecoder.decode("", "")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PreviewBindings.Binding {
        return PreviewBindings.Binding.inflate(inflater, container, false)
    }

    override fun getDimAmount() = 0.9f
    /**
     * 48 is the value of Gravity.TOP and -1 is the value of MATCH_PARENT, so the window fills the
     * screen from the top.
     */
    override fun getGravity() = 48
    override fun getWindowHeight() = -1
    override fun getWindowWidth() = -1

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        
        val holdTime = AppConfigManager.instance.getSettingsOrDefault().stayHoldTime
        // holdTime is read as hundredths. A multiple of 100 gets a whole-number width: 12800 gives
        // 128, so zeros receives 3.
        if (holdTime % 100 == 0) {
            val times = holdTime / 100
            val divisor = times.toString().length
            binding.titleText.setValue(FirstTaskManager.zeros(divisor), false)
        } else {
            // A non-multiple of 100 becomes a float whose text is split on the decoded separator.
            // The lengths of the first two parts become the integer and fraction widths, so the
            // split must yield at least two parts or splits[1] throws.
            val times = holdTime / 100.0f
            val splits = times.toString().split(StringDecoder.decode("", ""))
            val divisorInt = splits[0].length
            val divisorDec = splits[1].length
            binding.titleText.setValue(FirstTaskManager.zeros(divisorInt) + "." + FirstTaskManager.zeros(divisorDec), false)
        }
        // Only this exact hold time picks the special sound; every other value plays the regular
        // one.
        if (holdTime == 12800) {
            SoundPlayer.play(R.raw.special_reward_sound)
        } else {
            SoundPlayer.play(R.raw.reward_sound)
        }

        // The content is revealed after 500 ms and fades from 0.2 to full alpha over 150 ms.
        // RewardEndLauncherListener receives holdTime to act on the animator's lifecycle events.
        lifecycleScope.launch {
            delay(500)
            binding.contentView.setVisible()

            val animator = ValueAnimator.ofFloat(0.2f, 1f)
            animator.run {
                duration = 150
                addUpdateListener {
                    binding.contentView.alpha = it.animatedValue as Float
                }
                addListener(RewardEndLauncherListener(this@RewardDialogFragment2, holdTime))
                start()
            }
        }

        binding.confirmButton.setOnClickListener {
            // Disabling the click blocks repeat ad flows. Only onAdShowError and
            // RewardAdLoadCallback.onAdFailed turn it back on.
            it.isClickable = false
            createPulseAnimator(binding.rewardIcon).cancel()
            binding.hintView.setGone()
            showRewardDialog()
        }

        setCancelableOnTouchOutside(false)
        isCancelable = false
    }

    /**
     * Runs after the ad closes. It starts and finishes the task, opens the entry dialog and then
     * closes this fragment.
     */
    override fun bindViews() {
        val task = FirstTaskManager.getAdInfo()
        // A missing task or price counts as 0, so it takes the second id. A price above 3,000,000
        // takes the first.
        val taskId = if ((task?.price ?: 0) > 3000000) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        // cachedStatus holds the AdRecord stored by AdEventListener.onAdReported, if one arrived.
        TaskManagerImpl.localTaskStore.startTask(taskId, FirstTaskManager.cachedStatus)

        lifecycleScope.launch {
            TaskManagerImpl.finishTask(true)
        }

        activity?.showEntryDialog()

        lifecycleScope.launch {
            // The dismissal runs in lifecycleScope, so it is dropped if the fragment is destroyed
            // within the 300 ms.
            delay(300)
            dismissAllowingStateLoss()
        }
    }

    fun showRewardDialog() {
        rewardDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        lifecycleScope.launch {
            delay(300)
            // Invisible rather than gone, so the layout keeps its size while it serves as the ad
            // container passed to show2.
            binding.rootLayout.setInvisible()
        }
        if (getDialogSource() == StringDecoder.decode("", "")) {
            Analytics.EventReporter.tracker.logImpression(StringDecoder.decode("", ""))
            lifecycleScope.launch {
                // Both async loads start before either is awaited, so slots 2005 and 1026 load at
                // the same time.
                val preLoadDeferred = async { loadAd() }
                val realLoadDeferred = async { awaitRewardAd() }
                
                val preLoadAd: AdDisplay? = preLoadDeferred.await()
                // A null ad, or one that is not an AbstractAd, scores -1, which is below any
                // positive floor.
                val preLoadEcpm = if (preLoadAd is AbstractAd) preLoadAd.getEcpm() else -1
                val loadAd = realLoadDeferred.await()
                val loadAdEcpm = if (loadAd is AbstractAd) loadAd.getEcpm() else -1
                
                // The floor is stdEcpm scaled by 10000. A missing config uses 300, giving
                // 3,000,000.
                val standardPrice = (AppConfigManager.instance.loadConfig()?.stdEcpm ?: 300) * 10000

                // preload runs once unconditionally and again when preloading is not allowed. Slot
                // 1021 is refreshed only if it is also not blocked.
                AdPreloader.instance.preload()
                if (!AppConfig.isPreloadAllowed()) {
                    AdPreloader.instance.preload()
                    if (!AppConfig.isPreloadBlocked()) {
                        AdSlotManager.getInstance().refreshAd(1021)
                    }
                }
                // Both ads below the floor price: fall back to loading a slot; otherwise show the better-paying one.
                if (preLoadEcpm < standardPrice && loadAdEcpm < standardPrice) {
                    // The fallback loads slot 2005 and, once it loads, refreshes 1026.
                    this@RewardDialogFragment2.loadAdSlot(2005, 1026)
                } else {
                    val finalAd: AdDisplay?
                    if (preLoadEcpm > loadAdEcpm) {
                        FirstTaskManager.rewardSlotOverride = 2005
                        finalAd = preLoadAd
                    } else {
                        FirstTaskManager.rewardSlotOverride = 1026
                        finalAd = loadAd
                    }
                    activity?.let { act ->
                        Analytics.EventReporter.tracker.logAdShow(StringDecoder.decode("", ""))
                        // If finalAd is null, show2 is skipped and no AdEventListener callback
                        // follows.
                        finalAd?.show2(act, binding.rootLayout, AdEventListener(this@RewardDialogFragment2))
                    }
                }
            }
        } else if (getDialogSource() == StringDecoder.decode("", "")) {
            // This source uses slot 2006 with the default internal slot 1022.
            this.loadAdSlot(2006)
        } else {
            this.loadAdSlot()
        }
    }

    /**
     * Returns an unstarted animator that scales every view from 1 to 1.1 and back without end, 500
     * ms each way. It is cancelled when any of the views detaches.
     */
    internal fun createPulseAnimator(vararg buttonViews: View): Animator {
        val animator = ValueAnimator.ofFloat(1f, 1.1f)
        animator.addUpdateListener { animation ->
            for (buttonView in buttonViews) {
                buttonView.scaleX = animation.animatedValue as Float
                buttonView.scaleY = animation.animatedValue as Float
            }
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        buttonViews.forEach { animator.cancelOnDetach(it) }
        animator.duration = 500
        return animator
    }

    /**
     * The coroutine stays suspended until AdLoadResumeCallback resumes cont, so the async await
     * depends on that callback resuming it.
     */
    private suspend fun awaitRewardAd(): AdDisplay? = suspendCoroutine { cont ->
        AdSlotManager.getInstance().loadAd(1026, callback = AdLoadResumeCallback(cont))
    }

    private suspend fun loadAd(): AdDisplay? = suspendCoroutine { cont ->
        AdSlotManager.getInstance().loadAd(2005, callback = AdShowResumeCallback(cont))
    }

    /**
     * internalSlot is not loaded here. RewardAdLoadCallback refreshes it once rewardSlot loads.
     */
    private fun loadAdSlot(rewardSlot: Int = 2001, internalSlot: Int = 1022) {
        Analytics.EventReporter.tracker.logImpression(getDialogSource() + StringDecoder.decode("", ""))
        AdSlotManager.getInstance().loadAd(
            rewardSlot,
            callback = RewardAdLoadCallback(internalSlot, this),
            scope = lifecycleScope
        )
    }

    // region === 内部工具类 ===

    /**
     * 广告展示回调
     */
    private class AdEventListener(private val fragment: RewardDialogFragment2) : AdShowListener {
        override fun onAdShown() {
            EventReporter.instance.logShow(HexEncoder.decode("", ""))
        }

        /**
         * The AdRecord saved here is what bindViews later passes to startTask.
         */
        override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
            EventReporter.instance.logReport(HexEncoder.decode("", ""))
            FirstTaskManager.cachedStatus = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        }

        /**
         * Reverses the confirm click's state so the user can try again.
         */
        override fun onAdShowError(adError: ApiError) {
            fragment.rewardDialog.dismissAllowingStateLoss()
            EventLogger.logError("", "", ToastUtil.instance)
            fragment.binding.confirmButton.isClickable = true
        }

        /**
         * bindViews runs only after the secondary dialog is dismissed. getDimension returns
         * pixels, which are truncated to an Int for the slot 1040 refresh.
         */
        override fun onAdClosed() {
            fragment.rewardDialog.dismissAllowingStateLoss()
            fragment.bindViews()
            EventReporter.instance.logClose(HexEncoder.decode("", ""))
            fragment.lifecycleScope.launch {
                AdSlotManager.getInstance().refreshAd(1040, fragment.resources.getDimension(R.dimen.Gz662zzz9Gz).toInt())
            }
        }
    }

    /**
     * 提供对话框实例
     */
    private class AdCoreUiProvider : () -> DialogHolder<*> {
        /**
         * Invoked once by the lazy delegate of rewardDialog.
         */
        override fun invoke(): DialogHolder<*> {
            return createDialog()
        }
    }

    /**
     * 等待第一种广告加载
     */
    private class InterstitialAdAwaiter(private val fragment: RewardDialogFragment2) : suspend (CoroutineScope) -> AdDisplay? {
        /**
         * The scope argument is ignored; the call just delegates to loadAd for slot 2005.
         */
        override suspend fun invoke(scope: CoroutineScope): AdDisplay? {
            return fragment.loadAd()
        }
    }

    /**
     * 等待第二种广告加载
     */
    private class RewardAdAwaiter(private val fragment: RewardDialogFragment2) : suspend (CoroutineScope) -> AdDisplay? {
        /**
         * The scope argument is ignored; the call just delegates to awaitRewardAd for slot 1026.
         */
        override suspend fun invoke(scope: CoroutineScope): AdDisplay? {
            return fragment.awaitRewardAd()
        }
    }

    /**
     * 进度条 UI 更新器
     */

    /**
     * 缩放动画更新监听器
     */
    /**
     * 点击触发器
     */

    // endregion


    class RewardAdLoadCallback(val slot: Int, val fragment: RewardDialogFragment2) :
        AdLoadCallback {
        /**
         * The internal slot is refreshed first, then the loaded ad is shown in the fragment's
         * lifecycleScope, so the show is dropped if the fragment is destroyed.
         */
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            Analytics.logEvent("${getEventPrefix()}${Strings.decode("", "")}")
            AdSlotManager.getInstance().refreshAd(slot)
            fragment.lifecycleScope.launch {
                showAdAfterDelay(
                    adFlyweight, fragment, slot
                )
            }
        }

        /**
         * Same recovery as onAdShowError: dismiss the dialog, log, and re-enable confirm.
         */
        override fun onAdFailed() {
            fragment.rewardDialog.dismissAllowingStateLoss()
            EventLogger.logError("", "", ToastUtil)
            fragment.binding.confirmButton.isClickable = true
        }

    }


}

internal class ProgressTextUpdater(private val fragment: RewardDialogFragment2) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // Zero hides the text. Later non-zero values set the text but never make it visible again.
        if (progress == 0) {
            fragment.binding.progressText.setGone()
        } else {
            fragment.binding.progressText.text = progress.toString() + HexEncoder.decode("", "")
        }
    }
}

internal class AnimatorScaleListener(
    private val fragment: RewardDialogFragment2,
    private val valueAnimator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Reads the captured valueAnimator rather than the animation argument, so it assumes it is
        // attached to that same animator.
        fragment.binding.scaleLayer.scaleX = valueAnimator.animatedValue as Float
        fragment.binding.scaleLayer.scaleY = valueAnimator.animatedValue as Float
    }
}

internal class ClickTrigger(private val fragment: RewardDialogFragment2) : () -> Unit {
    override fun invoke() {
        // Does nothing while an ad flow has disabled the button, so it cannot start a second flow.
        if (fragment.binding.confirmButton.isClickable) {
            fragment.binding.confirmButton.performClick()
        }
    }
}
