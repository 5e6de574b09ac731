package app.reward.dialog

import android.animation.Animator
import androidx.lifecycle.lifecycleScope
import app.errors.ApiError
import app.log.Logger
import app.ads2.AdLoadCallback
import BelteRix.AdDisplay
import adsdk.AdEventReporter
import BelteRix.AdShowListener
import app.text.StringDecoder
import LorvaTro.TaskPositionReward
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaskRewardDialog : FullScreenDialog() {

    // Polls the window focus every 333 ms and reports changes to the dialog.
    class WindowFocusPoller(val dialog: TaskRewardDialog) {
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

    class DelayedRefreshTask(val dialog: TaskRewardDialog) {
        suspend fun run() {
            delay(100)
            observeFlowOf(dialog)
        }
    }

    class DelayedRefreshTask2(val dialog: TaskRewardDialog) {
        suspend fun run() {
            delay(100)
            observeFlowOf(dialog)
        }
    }

    class AnimationEndListener(val dialog: TaskRewardDialog) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            dialog.lifecycleScope.launch {
                delay(100)
                observeFlowOf(dialog)
            }
        }
    }

    // Shows the loaded ad once the dialog is resumed and grants the reward when the ad is reported.
    class AdLoadListener(
        val dialog: TaskRewardDialog, val taskPositionReward: TaskPositionReward
    ) : AdLoadCallback {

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
                                AdEventReporter.report(
                                    "", "", uuid,
                                    "", "", adId, "",
                                    "", requestId
                                )
                                dialog.rewardCoinsOf(taskPositionReward.reward)
                            }

                            override fun onAdShowError(adError: ApiError) {
                            }

                            override fun onAdImpression() {
                            }
                        })
                    }
                }
        }

        override fun onAdFailed() {
        }

    }

}
