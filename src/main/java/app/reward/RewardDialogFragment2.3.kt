package app.reward

import base.BaseDialogFragment as BaseBindingFragment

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
import app.databinding.PreviewBindings
import app.envcheck.AppConfig
import app.events.EventReporter as Analytics
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible
import app.reward.task.TaskManagerImpl
import app.services.AppServices
import app.sound.SoundPlayer
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createRewardDialog
import com.app.mobile.ui.core.getDialogSource
import com.app.mobile.ui.core.showEntryDialog
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialogFragment2 : BaseBindingFragment<PreviewBindings.Binding>() {

    private val rewardDialog by lazy { createRewardDialog() }

    override fun getScreenName() = getDialogSource() + StringDecoder.decode("", "")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PreviewBindings.Binding {
        return PreviewBindings.Binding.inflate(inflater, container, false)
    }

    override fun getDimAmount() = 0.9f
    override fun getGravity() = 48
    override fun getWindowHeight() = -1
    override fun getWindowWidth() = -1

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        
        val holdTime = AppConfigManager.instance.getSettingsOrDefault().stayHoldTime
        if (holdTime % 100 == 0) {
            val times = holdTime / 100
            val divisor = times.toString().length
            binding.titleText.setText(FirstTaskManager.zeros(divisor), false)
        } else {
            val times = holdTime / 100.0f
            val splits = times.toString().split(StringDecoder.decode("", ""))
            val divisorInt = splits[0].length
            val divisorDec = splits[1].length
            binding.titleText.setText(FirstTaskManager.zeros(divisorInt) + "." + FirstTaskManager.zeros(divisorDec), false)
        }
        if (holdTime == 12800) {
            SoundPlayer.play(R.raw.special_reward_sound)
        } else {
            SoundPlayer.play(R.raw.reward_sound)
        }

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
            it.isClickable = false
            createPulseAnimator(binding.rewardIcon).cancel()
            binding.hintView.setGone()
            showRewardDialog()
        }

        setCancelableOnTouchOutside(false)
        isCancelable = false
    }

    override fun bindViews() {
        val task = FirstTaskManager.adInfo
        val taskId = if ((task?.price ?: 0) > 3000000) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        TaskManagerImpl.localTaskStore.startTask(taskId, FirstTaskManager.cachedStatus)

        lifecycleScope.launch {
            loadInitialAds()
        }

        activity?.showEntryDialog()

        lifecycleScope.launch {
            delay(300)
            dismissAllowingStateLoss()
        }
    }

    fun showRewardDialog() {
        rewardDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        lifecycleScope.launch {
            delay(300)
            binding.rootLayout.setInvisible()
        }
        if (getDialogSource() == StringDecoder.decode("", "")) {
            Analytics.EventReporter.tracker.logImpression(StringDecoder.decode("", ""))
            lifecycleScope.launch {
                val preLoadDeferred = async { loadAd() }
                val realLoadDeferred = async { awaitRewardAd() }
                
                val preLoadAd: AdDisplay? = preLoadDeferred.await()
                val preLoadEcpm = if (preLoadAd is AbstractAd) preLoadAd.getEcpm() else -1
                val loadAd = realLoadDeferred.await()
                val loadAdEcpm = if (loadAd is AbstractAd) loadAd.getEcpm() else -1
                
                val standardPrice = (AppConfigManager.instance.loadConfig()?.stdEcpm ?: 300) * 10000

                AppServices.AdPreloader.preloader.preload()
                if (!AppConfig.AdPolicy.isPreloadEnabled()) {
                    AppServices.AdPreloader.preloader.preload()
                    if (!AppConfig.AdPolicy.isFallbackEnabled()) {
                        AdSlotManager.getInstance().refreshAd(1021)
                    }
                }
                // Both ads below the floor price: fall back to loading a slot; otherwise show the better-paying one.
                if (preLoadEcpm < standardPrice && loadAdEcpm < standardPrice) {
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
                        finalAd?.show2(act, binding.rootLayout, AdCoreUiProvider(this@RewardDialogFragment2))
                    }
                }
            }
        } else if (getDialogSource() == StringDecoder.decode("", "")) {
            this.loadAdSlot(2006)
        } else {
            this.loadAdSlot()
        }
    }

    private fun createPulseAnimator(vararg buttonViews: View): Animator {
        val animator = ValueAnimator.ofFloat(1f, 1.1f)
        animator.addUpdateListener { animation ->
            for (buttonView in buttonViews) {
                buttonView.scaleX = animation.animatedValue as Float
                buttonView.scaleY = animation.animatedValue as Float
            }
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 500
        return animator
    }

    private suspend fun awaitRewardAd(): AdDisplay? = suspendCoroutine { cont ->
        AdSlotManager.getInstance().loadAd(1026, callback = RewardEndTaskLauncher.AdLoadObserver(cont))
    }

    private suspend fun loadAd(): AdDisplay? = suspendCoroutine { cont ->
        AdSlotManager.getInstance().loadAd(2005, callback = ShowFishListHandler.AdStateObserver(cont))
    }

    private fun loadAdSlot(rewardSlot: Int = 2001, internalSlot: Int = 1022) {
        Analytics.EventReporter.tracker.logImpression(getDialogSource() + StringDecoder.decode("", ""))
        AdSlotManager.getInstance().loadAd(
            rewardSlot,
            callback = AdLoadHandler.DataLoadCallback(internalSlot, this),
            scope = lifecycleScope
        )
    }
}
