/*
 * Runs a reward flow as a full-screen dialog. initViews fills in the coin amount, fades and scales
 * the content in, wires the two buttons and starts a two-second countdown that taps continue by
 * itself. The first continue press shows a spinner, requests the slot-1020 ad and starts a
 * three-second timer; either the timer or the ad's close callback sets rewardGranted and
 * re-enables the button. The next continue press, or the wallet button at any time, runs
 * showResultDialog, which records the task and closes everything after 1.5 seconds. Ad load or
 * show failures fall back to a slot-1040 banner after two seconds.
 */
package app.reward

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrateBex.createScaleBounceAnimator
import app.service.EventBus
import app.service.ServiceLocator
import DrariZo.AppConfigManager
import base.BaseDialogFragment as BaseBindingFragment
import app.databinding.AdLoadingBinding
import EvreVio.SpinnerDialogFragment
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.CountdownTimer as CountdownTimes
import app.info.setInvisible
import app.info.setVisible
import app.reward.task.TaskManagerImpl
import app.session.TimeTracker as App
import app.sound.SoundPlayer
import app.text.StringDecoder as Strings
import app.wallet.PreLoadDrawAwardResultDialog
import app.wallet.WalletManager
import com.app.mobile.ui.core.R
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.DecimalFormat

/**
 * Full-screen overlay shown while a reward ad is loading.
 *
 * Shows the coin amount, animates the content in and, on continue, loads the
 * ad for slot 1020 before the result dialog is opened.
 */
class AdLoadingFragment : BaseBindingFragment<AdLoadingBinding>() {

    /**
     * Set to true by the three-second timer or by the ad's close callback. Once true, continue
     * opens the result instead of loading again, and an ad that loads later is not shown.
     */
    var rewardGranted = false

    /**
     * One spinner instance is shared by startRewardTimer and showResultDialog, so the same
     * fragment is shown, dismissed and shown again.
     */
    val loadingDialog by lazy { SpinnerDialogFragment() }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdLoadingBinding =
        AdLoadingBinding.inflate(inflater, container, false)

    override fun getScreenName(): String = Strings.decrypt("", "")

    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, used for both width and height.
     */
    override fun getWindowWidth(): Int = -1

    override fun getWindowHeight(): Int = -1

    override fun initViews() {
        SoundPlayer.play(R.raw.reward_sound)

        val config = AppConfigManager
        // coinValue is treated as hundredths. 300 divides evenly and shows as "3" through integer
        // division. 250 does not divide evenly, so it becomes 2.5f and goes through DecimalFormat.
        if(config.getSettingsOrDefault().coinValue % 100 == 0){
            binding.amountText.text = "${config.getSettingsOrDefault().coinValue/100}"
        }else{
            val currencyText = DecimalFormat(Strings.decrypt("", "")).format(config.getSettingsOrDefault().coinValue/100f)
            binding.amountText.text = currencyText
        }

        // staged presentation for ad overlay
        lifecycleScope.launch {
            // The two layers appear in sequence: after 500 ms fadeView fades from 0.2 to full
            // alpha over 150 ms. Only when that fade ends does scaleLayer appear.
            delay(500)
            binding.fadeView.setVisible()
            val animator = ValueAnimator.ofFloat(0.2f, 1.0f).apply {
                duration = 150
                addUpdateListener { binding.fadeView.alpha = it.animatedValue as Float }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        lifecycleScope.launch {
                            // A further 180 ms pause follows. Then scaleLayer grows linearly from
                            // 70% to full size on both axes over 250 ms.
                            delay(180)
                            binding.scaleLayer.setVisible()
                            ValueAnimator.ofFloat(0.7f, 1.0f).apply {
                        duration = 250
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            binding.scaleLayer.scaleX = it.animatedValue as Float
                            binding.scaleLayer.scaleY = it.animatedValue as Float
                        }
                            }.start()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            animator.start()

        }
        // The wallet button skips the ad entirely. It opens the result with isWallet true, so a
        // wallet navigation event is posted later, and it posts AdLoadingCloseEvent at once with
        // zero delay.
        binding.walletButton.setOnClickListener{
            Analytics.EventReporter.logClick(getScreenName() + Strings.decrypt("", ""))
            showResultDialog(true)
            val event = AdLoadingCloseEvent()
            val bus = ServiceLocator.get(EventBus::class.java)
            bus.postDelayed(AdLoadingCloseEvent::class.java.name, event, 0L)
        }

        binding.continueButton.setOnClickListener {
            Analytics.EventReporter.logClick(getScreenName() + Strings.decrypt("", ""))
            if (rewardGranted) {
                showResultDialog(false)
            } else {
                // Blocks repeat taps, including the countdown's auto tap, from starting a second
                // load. The button becomes clickable again only together with rewardGranted
                // turning true.
                it.isClickable = false
                startRewardTimer()
            }
        }

        // presses continue by itself when the countdown ends and the button is enabled
        CountdownTimes.startCountdown(2, lifecycleScope, {}, onFinish = {
            val view = binding.continueButton
            if (view.isClickable) {
                // The auto tap goes through the click listener, so it logs a click and starts the
                // ad load just like a user press.
                view.performClick()
            }
        })
        // Starts at once, in parallel with the countdown and the delayed entry animation.
        createScaleBounceAnimator(binding.continueButton).start()
    }

    fun showResultDialog(isWallet: Boolean) {
        // Hides the content right away, so only the spinner is seen during the 1.5-second wait.
        binding.rootLayout.setInvisible()
        val coinValue = FirstTaskManager.getAdInfo()?.price ?: 0
        // Picks one of two task keys by whether the ad price is above 3000000. Missing ad info
        // counts as 0 and takes the second branch.
        val happyChoose = if (coinValue > 3000000) {
            Strings.decrypt("", "")
        } else {
            Strings.decrypt("", "")
        }
        TaskManagerImpl.localTaskStore.startTask(happyChoose, FirstTaskManager.cachedStatus)
        // Finishing the task and saving the elapsed time run in the fragment's scope, independent
        // of the delayed close below.
        lifecycleScope.launch {
            TaskManagerImpl.finishTask(true)
            WalletManager.setLastTime(App.elapsedTime)
        }
        val dialog = loadingDialog
        // Runs in the spinner's scope, so this block ends if the spinner is destroyed before 1.5
        // seconds pass. The spinner is dismissed first, then this fragment, and then the events
        // are posted.
        dialog.lifecycleScope.launch {
            delay(1500)
            loadingDialog.dismissAllowingStateLoss()
            dismissAllowingStateLoss()

            val resultEvent = PreLoadDrawAwardResultDialog()
            val bus = ServiceLocator.get(EventBus::class.java)
            bus.postDelayed(PreLoadDrawAwardResultDialog::class.java.name, resultEvent, 0L)
            if (isWallet) {
                val walletEvent = WalletNavigateEvent()
                val walletBus = ServiceLocator.get(EventBus::class.java)
                walletBus.postDelayed(WalletNavigateEvent::class.java.name, walletEvent, 0L)
            }
        }
        dialog.show(requireActivity().supportFragmentManager, Strings.decrypt("", ""))
    }

    /**
     * Loads the banner ad for slot 1040 and shows it in the ad card once loaded.
     */
    fun loadBannerAd() {
        Analytics.EventReporter.logBannerRequest(getScreenName() + Strings.decrypt("", ""))
        // The width is the banner_ad_width dimension in pixels, and 0 is passed as height.
        // Failures are ignored, so a failed banner leaves the card hidden.
        AdSlotManager.getInstance().loadAd(
            1040,
            resources.getDimension(R.dimen.banner_ad_width).toInt(),
            0,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    binding.adCard.setVisible()
                    // With no attached activity nothing is rendered, even though adCard has
                    // already been made visible.
                    activity?.let {
                        adFlyweight.show2(it, binding.adCard, null)

                        AdSlotManager.getInstance().refreshAd(
                            1040,
                            resources.getDimension(R.dimen.banner_ad_width).toInt()
                        )
                    }
                }
                override fun onAdFailed() {}
            },
            scope = lifecycleScope
        )
    }

    fun startRewardTimer() {
        // Runs alongside the ad request below. If no ad has closed within 3000 ms, the spinner
        // goes away and the reward is granted anyway.
        lifecycleScope.launch {
            loadingDialog.show(requireActivity().supportFragmentManager, Strings.decrypt("", ""))
            delay(3000)
            if (!rewardGranted) {
                loadingDialog.dismissAllowingStateLoss()
                rewardGranted = true
                binding.continueButton.isClickable = true
            }
        }

        AdSlotManager.getInstance().loadAd(
            1020,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    Analytics.EventReporter.logAdLoaded(getScreenName() + Strings.decrypt("", ""))
                    AdSlotManager.getInstance().refreshAd(1020)

                    // If the timer has already granted the reward, the loaded ad is dropped
                    // without being shown. The slot has still been refreshed.
                    if (!rewardGranted) {
                        adFlyweight.show2(
                            requireActivity(),
                            binding.rootLayout,
                            object : AdShowListener {
                                override fun onAdShown() {
                                    Analytics.EventReporter.logAdEvent(getScreenName() + Strings.decrypt("", ""))
                                }

                                // Closing the ad grants the reward and makes continue clickable.
                                // The result dialog still waits for the next continue press.
                                override fun onAdClosed() {
                                    Analytics.EventReporter.logAdEvent(getScreenName() + Strings.decrypt("", ""))
                                    rewardGranted = true
                                    binding.continueButton.isClickable = true
                                    loadingDialog.dismissAllowingStateLoss()
                                }

                                // A show error grants nothing here. The spinner closes and a
                                // banner is requested 2 seconds later, while the three-second
                                // timer may still grant the reward.
                                override fun onAdShowError(adError: ApiError) {

                                    loadingDialog.dismissAllowingStateLoss()
                                    lifecycleScope.launch {
                                        delay(2000)
                                        loadBannerAd()
                                    }
                                }
                                // A reported impression also schedules a banner load 2 seconds
                                // later, so a shown ad can lead to a banner as well.
                                override fun onAdReported(
                                    uuid: String,
                                    slotId: Int,
                                    platformId: Int,
                                    adId: String,
                                    price: Long,
                                    adActivityTime: Long,
                                    requestId: String,
                                ) {
                                    Analytics.EventReporter.logAdReported(getScreenName() + Strings.decrypt("", ""))
                                    lifecycleScope.launch {
                                        delay(2000)
                                        loadBannerAd()
                                    }

                                }
                            })
                    }
                }

                // Same fallback as a show error: the spinner closes, no reward is set here, and a
                // banner is requested after 2 seconds.
                override fun onAdFailed() {
                    loadingDialog.dismissAllowingStateLoss()
                    lifecycleScope.launch {
                        delay(2000)
                        loadBannerAd()
                    }
                }
            },
            scope = lifecycleScope
        )
    }



}
