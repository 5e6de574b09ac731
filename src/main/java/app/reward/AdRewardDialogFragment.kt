/*
 * Runs a full-screen reward dialog that is driven by ads and has two states, chosen by the
 * rewarded flag in its arguments. In the unrewarded state, the primary button is tapped by the
 * user or auto-clicked by a 3-tick countdown. The click shows the loading dialog, stamps
 * lastAdShowTime and requests slot 2001, with the fragment itself as both load callback and show
 * listener. onAdLoaded keeps at least 2000 ms between that click and showing the ad, and
 * onAdReported stores the ad's record in FirstTaskManager.cachedStatus, which bindViews passes to
 * startTask. Closing the ad clears the timestamp, and dismissing the dialog posts AdRewardClosed
 * and passes a WalletRechargeSuccessEvent to AdRequests.loadAd.
 */
package app.reward

import BelteRix.AdDisplay
import BelteRix.NullCheckHelper
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrateBex.createHandWaveAnimator
import DrateBex.createScaleDownAnimator
import DrariZo.ActivityTracker
import DrariZo.AppConfigManager
import EvreVio.LoadingDialog
import app.envcheck.AdPolicy
import app.errors.ApiError
import app.service.EventBus
import app.service.ServiceLocator
import app.reward.dialog.AdRequests
import app.events.EventReporter as Analytics
import app.info.CountdownTimer as AdLoader
import app.info.LogTarget
import app.info.ToastUtil
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible
import app.brivelin.EventLogger
import app.preload.AdPreloader
import app.reward.task.TaskManagerImpl
import app.sound.SoundPlayer
import app.task.AdRecord
import LorvaTro.TaskReward
import app.text.StringDecoder as Strings
import app.wallet.WalletRechargeSuccessEvent
import app.ad.view.CountUpListener as TextProgressListener
import PreviewBindings.AdRewardDialogBinding
import com.app.mobile.ui.core.R
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements both AdLoadCallback and AdShowListener so that one instance can be passed to
 * loadAd(2001) and then on to adFlyweight.show.
 */
class AdRewardDialogFragment : BaseBindingFragment<AdRewardDialogBinding>(), AdLoadCallback,
    AdShowListener {

    override fun getScreenName(): String =
        Strings.decode("", "")
    override fun getWindowWidth(): Int =
        -1

    override fun getWindowHeight(): Int =
        -1

    override fun getDimAmount(): Float =
        0f

    /**
     * Inflates with attachToParent false, so the returned root is not added to container here.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AdRewardDialogBinding = AdRewardDialogBinding.inflate(inflater, container, false)

    /**
     * Elapsed-realtime milliseconds of the last primary-button click, or 0 when cleared. The click
     * handler writes it, onAdLoaded reads it and clearAdState resets it.
     */
    private var lastAdShowTime = 0L

    /** Forgets when the last ad was requested: the next one is shown without the minimum wait. */
    private fun clearAdState() {
        lastAdShowTime = 0L
    }
    /**
     * Read once on first use. It is used as a percentage: the progress animators run from 0 up to
     * progressTarget / 100f, so a value of 250 ends at 2.5f.
     */
    val progressTarget: Int by lazy {
        AppConfigManager.settingsOrDefault.progressTarget
    }

    /**
     * Runs on every dismissal path, including the secondary button and its countdown auto-click,
     * so both notifications go out each time the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val closedEvent = AdRewardClosed()
        // Posted with a delay argument of 0L.
        ServiceLocator.get(EventBus::class.java).post(AdRewardClosed::class.java.name, closedEvent, 0L)
        val rechargeEvent = WalletRechargeSuccessEvent()
        val rechargeBus = ServiceLocator.get(EventBus::class.java)
        val rechargeName = WalletRechargeSuccessEvent::class.java.name
        // Passes the recharge event, the bus and the event's class name (given twice) to
        // AdRequests.loadAd.
        AdRequests.loadAd("", "", rechargeName, rechargeBus, rechargeName, rechargeEvent, 0L)
    }

    /**
     * Show-listener callback for the slot 2001 ad that the primary button requested.
     */
    override fun onAdClosed() {
        clearAdState()
        Analytics.logClose(Strings.decode("", ""))

        // Dismisses only if the dialog is still attached, because onAdLoaded may already have
        // dismissed it before showing the ad.
        if (loadingDialog.isAdded) {
            loadingDialog.dismissAllowingStateLoss()
        }
        binding.countdownText.setGone()
        // After ten seconds, show slot 1022 if it is available and the ad policy is not enabled.
        lifecycleScope.launch {
            // lifecycleScope is cancelled when the fragment's lifecycle is destroyed, so the
            // follow-up never runs after that.
            delay(10000)
            if (AdSlotManager.getInstance().hasAdSize(1022, 0, 0)) {
                AdPreloader.instance.preload()
                if (!AdPolicy.isEnabled()) {
                    Analytics.logShown(Strings.decode("", ""))
                    AdSlotManager.getInstance().loadAd(1022, callback = object :
                        AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdDisplay) {

                            Analytics.logLoaded(Strings.decode("", ""))
                            // The ad is shown in whatever activity ActivityTracker reports as
                            // current. If there is none, the loaded ad is dropped.
                            ActivityTracker.getInstanceHolder().currentActivity?.let { newActivity ->
                                adFlyweight.show(newActivity, binding.adContainer, object : AdShowListener {
                                    override fun onAdClicked() {
                                        Analytics.logAdClick(Strings.decode("", ""))
                                    }

                                    override fun onAdClosed() {
                                        Analytics.logClose(Strings.decode("", ""))
                                        // The slot 1020 refresh happens both when this follow-up
                                        // ad is closed and when it fails to load.
                                        AdSlotManager.getInstance().refreshAd(1020)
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
                                        requestId: String,
                                    ) {
                                        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                                        Analytics.logReported(Strings.decode("", ""))
                                    }

                                })
                            }
                        }

                        override fun onAdFailed() {
                            AdSlotManager.getInstance().refreshAd(1020)
                        }

                    }, scope = lifecycleScope)
                }
            }
        }
        // Empties and hides the banner frame before the refresh calls below.
        binding.adFrame.removeAllViews()
        binding.adFrame.setGone()
        // Needs ToastUtil.appContext to be set; the !! throws otherwise. The dimension is
        // truncated to Int pixels.
        AdSlotManager.getInstance().refreshAd(1040, ToastUtil.appContext!!.resources.getDimension(R.dimen.F571nn3nnnF).toInt(), 0)
        AdSlotManager.getInstance().refreshAd(1022)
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
        requestId: String,
    ) {
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        Analytics.logReported(Strings.decode("", ""))

        // requestId is checked above but not kept in the record. bindViews later hands this record
        // to startTask.
        FirstTaskManager.cachedStatus = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
    }


    override fun onAdClicked() {
        Analytics.logAdClick(Strings.decode("", ""))
    }

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        Analytics.logLoaded(Strings.decode("", ""))
        // The body starts only while the fragment is resumed and suspends if it is paused, so the
        // ad is never shown to a backgrounded screen.
        lifecycleScope.launchWhenResumed {
            val elapsed = SystemClock.elapsedRealtime()

            val minDisplayTime = 2000

            // The ad is held back until 2000 ms have passed since the click. For example, a click
            // at 10 000 and a load at 10 600 give a delay of 2000 − 600 = 1400 ms. After
            // clearAdState the stamp is 0, so the difference is large and nothing waits.
            if (elapsed - lastAdShowTime < minDisplayTime) {
                val delayTime = minDisplayTime - (elapsed - lastAdShowTime)
                delay(delayTime)
            }

            if (loadingDialog.isAdded) {
                loadingDialog.dismissAllowingStateLoss()
            }

            // If the fragment is detached by now, the loading dialog is still gone but no ad is
            // shown.
            activity?.let {
                adFlyweight.show(it, binding.adContainer, this@AdRewardDialogFragment)
            }
        }
    }

    override fun onAdFailed() {
        if (loadingDialog.isAdded) {
            loadingDialog.dismissAllowingStateLoss()
        }
        // Undoes the click handler's isClickable = false so the user can tap again. The
        // countdown's auto-click has already fired by then.
        binding.primaryButton.isClickable = true



        EventLogger.logError("", "", LogTarget)
    }

    override fun bindViews() {
        // A missing ad info counts as price 0, so it takes the second label. Only prices strictly
        // above 3000000 take the first.
        val rewardLabel = if ((FirstTaskManager.getAdInfo()?.price ?: 0) > 3000000) {
            Strings.decode("", "")
        } else {
            Strings.decode("", "")
        }

        TaskManagerImpl.localTaskStore.startTask(rewardLabel, FirstTaskManager.cachedStatus)
        binding.secondaryButton.setVisible()
        // Switches to the rewarded look, with the same views and animation that initViews uses
        // when the rewarded flag is set.
        binding.primaryButton.setInvisible()

        createScaleDownAnimator(binding.secondaryButton).start()
        val textProgress = binding.progressText
        // Animates 0 → progressTarget / 100f over 1500 ms with acceleration. TextProgressListener
        // writes each frame into progressText with the joined suffix.
        val animator = ValueAnimator.ofFloat(0f, progressTarget / 100f).apply {
            duration = 1500
            interpolator = AccelerateInterpolator()
            addUpdateListener(TextProgressListener(textProgress, Strings.decode("", "") + Strings.decode("", "") + ""))
        }
        animator.start()

        AdSlotManager.getInstance().loadAd(1040, ToastUtil.appContext!!.resources.getDimension(R.dimen.F571nn3nnnF).toInt(), 0, object :
            AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                binding.adFrame.setVisible()
                activity?.let {
                    adFlyweight.show(it, binding.adFrame, null)
                }
            }

            override fun onAdFailed() {

            }

        }, lifecycleScope)

        lifecycleScope.launchWhenResumed {
            // finishTask(true) waits for the resumed state and then runs on the fragment's scope.
            TaskManagerImpl.finishTask(true)
        }
        // Ticks are ignored here. After 3 ticks the secondary button is clicked only if it is
        // still clickable, so a manual tap, which clears isClickable, is not followed by a second
        // dismissal.
        AdLoader.startCountdown(
            3,
            scope = lifecycleScope,
            onTick = { _: Int -> },
            onFinish = {
                val button = binding.secondaryButton
                if (button.isClickable) {
                    button.performClick()
                }
            }
        )
    }

    override fun initViews() {

        dialog?.window?.setType(99)
        // With both off, outside taps and back presses do not close the dialog. The secondary
        // button's handler dismisses it.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        createHandWaveAnimator(binding.leftIcon, binding.rightIcon).start()

        binding.primaryButton.setOnClickListener {
            // Disabled at once so repeated taps or the countdown auto-click cannot start a second
            // request. onAdFailed turns it back on.
            it.isClickable = false
            Analytics.logButtonClick(Strings.decode("", ""))
            SoundPlayer.play(R.raw.Avvv3Av177v)
            loadingDialog.show(requireActivity().supportFragmentManager, Strings.decode("", ""))
            // Stamped before loadAd so the 2000 ms minimum in onAdLoaded is measured from the
            // click.
            lastAdShowTime = SystemClock.elapsedRealtime()
            Analytics.logShown(Strings.decode("", ""))
            AdSlotManager.getInstance().loadAd(2001, callback = this, scope = lifecycleScope)

        }

        binding.secondaryButton.setOnClickListener { view ->
            view.isClickable = false
            Analytics.logButtonClick(Strings.decode("", ""))
            dismissAllowingStateLoss()
        }

        // rewarded comes from the arguments set by create. When it is true, the dialog opens in
        // the finished state with no countdown and no primary request.
        if (rewarded) {
            binding.secondaryButton.setVisible()
            binding.primaryButton.setInvisible()

            createScaleDownAnimator(binding.secondaryButton).start()
            val textProgress = binding.progressText
            val animator = ValueAnimator.ofFloat(0f, progressTarget / 100f).apply {
                duration = 1500
                interpolator = AccelerateInterpolator()
                addUpdateListener(TextProgressListener(textProgress, Strings.decode("", "") + Strings.decode("", "") + ""))
            }
            animator.start()
            binding.countdownText.setGone()
            AdSlotManager.getInstance().refreshAd(1040, ToastUtil.appContext!!.resources.getDimension(R.dimen.F571nn3nnnF).toInt(), 0)
            AdSlotManager.getInstance().refreshAd(1022)
        } else {
            createScaleDownAnimator(binding.primaryButton).start()
            val textProgress = binding.progressText
            val animator = ValueAnimator.ofFloat(0f, progressTarget / 100f).apply {
                duration = 1500
                interpolator = AccelerateInterpolator()
                addUpdateListener(TextProgressListener(textProgress, Strings.decode("", "") + Strings.decode("", "") + ""))
            }
            animator.start()
            // A progressTarget of exactly 8888 selects a different sound; any other value plays
            // the default one.
            if (progressTarget == 8888) {
                SoundPlayer.play(R.raw.Ass0ssA254s)
            } else {
                SoundPlayer.play(R.raw.Ar1898rrrrA)
            }
            AdSlotManager.getInstance().refreshAd(2001)
            AdSlotManager.getInstance().refreshAd(1022)
            // Shows the remaining count each tick. At the end, the primary button is clicked only
            // if the user has not already tapped it.
            AdLoader.startCountdown(
                3,
                scope = lifecycleScope,
                onTick = { remaining: Int ->
                    binding.countdownText.text = getString(R.string.BbbbB8194bb, remaining)
                },
                onFinish = {
                    val button = binding.primaryButton
                    if (button.isClickable) {
                        button.performClick()
                    }
                } // 倒计时结束后回调
            )
        }

        // Play the reward sound whenever a task reward event arrives.
        ServiceLocator.get(EventBus::class.java).observe(
            this,
            TaskReward::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            sticky = false
        ) { _: TaskReward ->
            lifecycleScope.launchWhenResumed { SoundPlayer.play(R.raw.Att0tt93tA) }
        }
        // This 1040 load runs in both states and takes its size from the fragment's own resources
        // rather than from ToastUtil.appContext.
        AdSlotManager.getInstance().loadAd(1040, resources.getDimension(R.dimen.F571nn3nnnF).toInt(), 0, object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                binding.adFrame.setVisible()
                activity?.let {
                    adFlyweight.show(it, binding.adFrame, null)
                }
            }
            override fun onAdFailed() {
            }
        }, lifecycleScope)


    }

    /**
     * A single instance is built lazily and reused on every click, so the isAdded checks elsewhere
     * always refer to this dialog. Its argument comes from loadingValue.
     */
    val loadingDialog by lazy {
        LoadingDialog().apply {
            val bundle = Bundle()
            bundle.putInt(Strings.decode("", ""), AppConfigManager.settingsOrDefault.loadingValue)
            this.arguments = bundle
        }
    }

    /**
     * Reads false when the fragment has no arguments, for example when it is built without create.
     */
    val rewarded by lazy {
        arguments?.getBoolean(Strings.decode("", "")) ?: false
    }

    companion object FACTORY {
        /**
         * Packs the flag into a fresh arguments Bundle with putBoolean; rewarded reads the
         * arguments back with getBoolean. The flag defaults to false.
         */
        fun create(rewarded: Boolean = false): AdRewardDialogFragment =
            AdRewardDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(Strings.decode("", ""), rewarded)
                }
            }
    }
}
