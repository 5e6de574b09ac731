package app.splash

import BelteRix.AdCloseable
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadListener
import app.errors.ApiError
import app.events.EventReporter
import app.info.setGone
import app.info.setVisible
import app.log.Logger
import app.reward.dialog.StyledHintFragment
import app.text.StringDecoder
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.mobile.ui.core.getDisplayMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SplashActivity {

    class AdLoadCallback(
        private val activity: SplashActivity,
        private val onFinished: () -> Unit,
    ) : AdLoadListener {
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventReporter.logAdRequest(activity.logTag + StringDecoder.decode("", ""))
            activity.adObject = adFlyweight
            activity.loadingState.value = true
            onFinished()
        }

        override fun onAdFailed() {
            EventReporter.logAdRequest(activity.logTag + StringDecoder.decode("", ""))
            activity.loadingState.value = false
            onFinished()
        }
    }

    private suspend fun repeatOnLifecycleAction(adFlyweight: AdDisplay) {
        val minState = if (getDisplayMode() == StringDecoder.decode("", "")) Lifecycle.State.CREATED else Lifecycle.State.STARTED
        lifecycle.repeatOnLifecycle(minState) {
            ViewCompat.animate(viewBinding.splashContainer).alpha(1f).setDuration(400L).start()
            splashController.start()

            adFlyweight.show(
                this@SplashActivity,
                viewBinding.splashContainer,
                this@SplashActivity,
            )
        }
    }

    object ConfigProvider : () -> StyledHintFragment {
        override fun invoke(): StyledHintFragment {
            return StyledHintFragment.newInstance(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    class VisibilityCollector(
        private val activity: SplashActivity,
    ) : FlowCollector<Boolean?> {
        override suspend fun emit(value: Boolean?) {
            Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + value)

            if (value == true) {
                activity.viewBinding.adLayout.setVisible()

                activity.adObject?.show(
                    activity,
                    activity.viewBinding.adLayout,
                    object : AdShowListener {
                        override fun onAdShown() {
                            EventReporter.logAdShown(activity.logTag + StringDecoder.decode("", ""))
                            activity.setPushEnabled(true)
                        }

                        override fun onAdClosed() {
                            activity.viewBinding.splashContainer.setGone()
                            EventReporter.logAdClosed(activity.logTag + StringDecoder.decode("", ""))

                            if (activity.adObject is AdCloseable) {
                                activity.lifecycleScope.launch {
                                    delay(5000)
                                    (activity.adController as AdCloseable?)?.close()
                                }
                            }
                        }

                        override fun onAdShowError(adError: ApiError) {
                            activity.startMainDelayed()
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
                            activity.viewBinding.adLayout.setGone()
                            EventReporter.logAdReported(activity.logTag + StringDecoder.decode("", ""))
                            activity.startMainDelayed()
                        }
                    }
                )
            } else if (value == false) {
                activity.startMainDelayed()
            }
        }
    }
}
