package app.reward

import BelteRix.AdDisplay
import app.ads2.AdSlotManager as AdApi
import app.ads2.AdLoadCallback
import DrariZo.AppConfigManager
import base.BaseDialogFragment
import databinding.RewardDialogBinding
import app.events.EventReporter as Analytics
import app.brivelin.EventLogger as Errors
import app.text.StringDecoder
import app.info.CountdownTimer as Countdown
import app.info.ToastUtil as ErrorSource
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.showEntryDialog
import kotlinx.coroutines.launch
import app.errors.ApiError
import app.events.EventReporter
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder as Strings
import DrariZo.ActivityTracker
import base.BaseDialogFragment as Holder
import com.app.mobile.ui.core.createDialog
import kotlinx.coroutines.delay

class RewardDialogFragment : BaseBindingFragment<RewardDialogBinding>() {

    internal val infoDialog: BaseDialogFragment<*> by lazy {
        NativeAdSupplier()
    }
    private val durationScale = 1L
    private var startTime = 0L

    override fun getScreenName(): String {
        return StringDecoder.decode(
            "",
            ""
        )

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
        return RewardDialogBinding.inflate(inflater, container, false)
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getDimAmount(): Float {
        return 0.9f
    }

    override fun initViews() {
        isCancelableOnTouchOutside = false
        isCancelable = false

        val rotateAnim = ObjectAnimator.ofFloat(
            binding.ringView,
            StringDecoder.decode("", ""),
            0f,
            1f
        ).apply {
            duration = 250 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    startTime = System.currentTimeMillis()
                    binding.flashView.start()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        val sparkAlphaAnim = ObjectAnimator.ofFloat(
            binding.sparkView,
            StringDecoder.decode("", ""),
            0.15f,
            1f,
        ).apply {
            duration = 150 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.sparkView.setVisible()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        val sparkRotateAnim = ObjectAnimator.ofFloat(
            binding.sparkView,
            StringDecoder.decode("", ""),
            0f,
            360f,
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 300 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    lifecycleScope.launch {
                        delayedShow()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        val badgeAlphaAnim = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.15f,
            1.1f,
        ).apply {
            duration = 300 * durationScale
        }

        val badgeScaleXAnim = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.15f,
            1.1f,
        ).apply {
            duration = 300 * durationScale
        }

        val badgeScaleXAnim3 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.1f,
            0.95f,
        ).apply {
            duration = 230 * durationScale
        }

        val badgeScaleXAnim4 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.1f,
            0.95f,
        ).apply {
            duration = 230 * durationScale
        }

        val badgeScaleXAnim5 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.95f,
            1.02f,
        ).apply {
            duration = 150 * durationScale
        }

        val badgeScaleXAnim6 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            0.95f,
            1.02f,
        ).apply {
            duration = 150 * durationScale
        }

        val glowAlphaAnim = ObjectAnimator.ofFloat(
            binding.glowView,
            StringDecoder.decode("", ""),
            0.15f,
            1f,
        ).apply {
            duration = 150 * durationScale
        }

        val badgeScaleXAnim7 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.02f,
            1f,
        ).apply {
            duration = 190 * durationScale
        }

        val badgeScaleXAnim8 = ObjectAnimator.ofFloat(
            binding.badgeView,
            StringDecoder.decode("", ""),
            1.02f,
            1f,
        ).apply {
            duration = 190 * durationScale
        }

        val badgeYAnim = ObjectAnimator.ofFloat(
            binding.iconView,
            StringDecoder.decode("", ""),
            0f,
            -resources.getDimension(R.dimen.reward_icon_offset)
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 150 * durationScale
        }

        val badgeAlphaAnim2 = ObjectAnimator.ofFloat(
            binding.iconView,
            StringDecoder.decode("", ""),
            1f,
            0f,
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 150 * durationScale
        }

        val shineAlphaAnim = ObjectAnimator.ofFloat(
            binding.shineView,
            StringDecoder.decode("", ""),
            0.15f,
            1f,
        ).apply {
            duration = 230 * durationScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.shineView.setVisible()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // Each badge stage starts the next pair of animators
        badgeScaleXAnim.addListener(
            DualAnimatorStartListener(
                badgeScaleXAnim3,
                badgeScaleXAnim4
            )
        )
        badgeScaleXAnim4.addListener(
            DualAnimatorStartListener2(
                badgeScaleXAnim5,
                badgeScaleXAnim6
            )
        )
        badgeScaleXAnim6.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.glowView.setVisible()
                glowAlphaAnim.start()
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        badgeScaleXAnim6.addListener(
            DualAnimatorStartListener3(
                badgeScaleXAnim7,
                badgeScaleXAnim8,
            )
        )

        binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.lottieView.setGone()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        badgeScaleXAnim8.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    revealAnimation(badgeYAnim, badgeAlphaAnim2, shineAlphaAnim)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        rotateAnim.start()
        sparkAlphaAnim.start()
        sparkRotateAnim.start()
        badgeAlphaAnim.start()
        badgeScaleXAnim.start()

        binding.progressView.text = (AppConfigManager.instance.settingsOrDefault.value.toFloat() / AppConfigManager.instance.settingsOrDefault.total).toString()

        Countdown.instance.startCountdown(7, lifecycleScope, {
            binding.countView.text = "$it" +
                    StringDecoder.decode(
                        "",
                        ""
                    )
        }) {
            if (binding.closeView.isClickable) binding.closeView.performClick()
        }

        Countdown.instance.startCountdown(60, lifecycleScope, {
            binding.timerView.text = StringDecoder.decode(
                "",
                ""
            ) + (if(it < 10)"0$it" else "$it") +
                    StringDecoder.decode("", "")
        }) {
            if (binding.closeView.isClickable) binding.closeView.performClick()
        }

        binding.closeView.setOnClickListener {
            it.isClickable = false
            showRewardAd()
        }
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun closeDialog() {
        lifecycleScope.launch {
            showPageAd()
        }
        activity?.showEntryDialog()
        dismissAllowingStateLoss()
    }

    private fun showRewardAd() {
        infoDialog.show(requireActivity().supportFragmentManager,
            StringDecoder.decode(
                "",
                ""
            )
        )
        binding.hintView.setInvisible()
        Analytics.instance.trackEvent(StringDecoder.decode(
            "",
            ""
        ))

        AdApi.getInstance().loadAd(2001, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                Analytics.instance.reportEvent(StringDecoder.decode(
                    "", ""
                ))

                AdApi.getInstance().refreshAd(1022)
                lifecycleScope.launch {
                    showAdLayout(adFlyweight, this@RewardDialogFragment)
                }
            }

            override fun onAdFailed() {
                infoDialog.dismissAllowingStateLoss()
                Errors.logError(
                    "",
                    "",
                    ErrorSource
                )
                binding.closeView.isClickable = true
            }

        }, scope = lifecycleScope)
    }

    // Hides the pull view, shows the remaining views, then starts the open and bottom animations in turn.
    private suspend fun revealAnimation(openPullAnim: ObjectAnimator, openAlphaAnim: ObjectAnimator, bottomAlphaAnim: ObjectAnimator) {
        delay(100L)
        binding.pullView.setGone()
        binding.alphaView.setVisible()
        binding.contentView.setVisible()
        binding.bottomView.setVisible()
        binding.bannerView.setVisible()
        delay(50L)
        openPullAnim.start()
        openAlphaAnim.start()
        delay(50L)
        bottomAlphaAnim.start()
    }

    private suspend fun delayedShow() {
        delay(200L)
        binding.adView.start()
    }

    private fun showPageAd() {
        TaskManagerImpl.finishTask(true)
    }

    object NativeAdSupplier : Function0<Holder<*>> {
        public override fun invoke(): Holder<*> = createDialog()
    }

    class DualAnimatorStartListener(private val first: ObjectAnimator, private val second: ObjectAnimator) : Animator.AnimatorListener {
        public override fun onAnimationEnd(animation: Animator) {
            first.start()
            second.start()
        }

        public override fun onAnimationStart(animation: Animator) {}

        public override fun onAnimationCancel(animation: Animator) {}

        public override fun onAnimationRepeat(animation: Animator) {}
    }

    class DualAnimatorStartListener2(private val first: ObjectAnimator, private val second: ObjectAnimator) : Animator.AnimatorListener {
        public override fun onAnimationEnd(animation: Animator) {
            first.start()
            second.start()
        }

        public override fun onAnimationStart(animation: Animator) {}

        public override fun onAnimationCancel(animation: Animator) {}

        public override fun onAnimationRepeat(animation: Animator) {}
    }

    class DualAnimatorStartListener3(private val first: ObjectAnimator, private val second: ObjectAnimator) : Animator.AnimatorListener {
        public override fun onAnimationEnd(animation: Animator) {
            first.start()
            second.start()
        }

        public override fun onAnimationStart(animation: Animator) {}

        public override fun onAnimationCancel(animation: Animator) {}

        public override fun onAnimationRepeat(animation: Animator) {}
    }

    inner class PageAdLoadListener : app.ads2.AdLoadCallback {
        public override fun onAdFailed() {}

        public override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventReporter.logShow(Strings.decode("", ""))
            val activity = ActivityTracker.getInstanceHolder().currentActivity ?: return
            adFlyweight.show(activity, binding.adLayout, AdEventLogger())
        }
    }

    class AdEventLogger : BelteRix.AdShowListener {
        public override fun onAdShown() {}

        public override fun onAdClosed() {
            EventReporter.logClose(Strings.decode("", ""))
        }

        public override fun onAdShowError(adError: ApiError) {}

        public override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            EventReporter.logReport(Strings.decode("", ""))
        }
    }

}
