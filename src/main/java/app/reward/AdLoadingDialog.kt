package app.reward

import base.BaseDialogFragment as BaseBindingFragment

import EvreVio.SpinnerDialogFragment
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.envcheck.AdPolicy
import app.errors.ApiError
import app.events.EventReporter
import app.preload.AdPreloader
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder as Strings
import app.session.TimeTracker
import DrariZo.ActivityTracker
import app.info.CountdownTimer as AdLoader
import app.info.setGone
import app.wallet.WalletManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay

class AdLoadingDialog : BaseBindingFragment<SpinnerDialogFragment>() {

    object SessionFactory : () -> SpinnerDialogFragment {
        override fun invoke(): SpinnerDialogFragment =
            SpinnerDialogFragment()
    }

    override fun startupCoroutine() {
        TaskManagerImpl.finishTask(false)
        WalletManager.instance.updateElapsedTime(TimeTracker.elapsedTime)
    }

    override suspend fun delayedAdLoad() {
        delay(5000L)

        AdPreloader.getInstance()
            .preload()
        if (AdPolicy.shouldSkipAds()) {
            return
        }
        EventReporter.instance
            .logRequest("${getScreenName()}${Strings.decode("", "")}")

        AdSlotManager.getInstance().loadAd(
            slotId = 1024,
            lifecycleScope = lifecycleScope,
            listener = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    EventReporter.instance
                        .logLoaded("${getScreenName()}${Strings.decode("", "")}")
                    ActivityTracker.instance.currentActivity?.let { activity ->
                        adFlyweight.show(
                            activity,
                            binding.adContainer,
                            // Only reports events; the dialog stays open
                            object : AdShowListener {
                                override fun onAdError(adError: ApiError) {
                                }

                                override fun onAdShown() {
                                    EventReporter.instance
                                        .logAdEvent("${getScreenName()}${Strings.decode("", "")}")
                                }

                                override fun onAdRevenue(
                                    uuid: String,
                                    slotId: Int,
                                    platformId: Int,
                                    adId: String,
                                    price: Long,
                                    adActivityTime: Long,
                                    requestId: String
                                ) {
                                    EventReporter.instance
                                        .logRevenue("${getScreenName()}${Strings.decode("", "")}")
                                }

                                override fun onAdClosed() {
                                    EventReporter.instance
                                        .logAdEvent("${getScreenName()}${Strings.decode("", "")}")
                                }
                            }
                        )
                    }
                }

                override fun onLoadFailed() {
                }

            }
        )
    }

    class AdEventListener(
        private val dialog: AdLoadingDialog
    ) : AdShowListener {

        override fun onAdError(adError: ApiError) {
        }

        override fun onAdShown() {
            EventReporter.instance
                .logAdEvent("${dialog.getScreenName()}${Strings.decode("", "")}")
        }

        override fun onAdRevenue(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: Long,
            adActivityTime: Long,
            requestId: String
        ) {
            EventReporter.instance
                .logRevenue("${dialog.getScreenName()}${Strings.decode("", "")}")
            if (!dialog.finished) {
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
                onMessage = { adError ->
                    if (adError == 0) {
                        dialog.binding.countdownText.setGone()
                    } else {
                        dialog.binding.countdownText.text = "${adError}${Strings.decode("", "")}"
                    }
                },
                onSuccess = {
                    if (!dialog.closed) {
                        dialog.finishWithResult()
                    }
                }
            )
        }
    }
}
