package app.reward

import android.animation.Animator
import android.animation.ObjectAnimator
import androidx.fragment.app.DialogFragment
import BelteRix.AdDisplay
import app.errors.ApiError
import app.events.EventReporter
import app.info.setGone
import app.info.setVisible
import app.reward.databinding.RewardDialogBinding
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder as Strings
import DrariZo.ActivityTracker
import app.tracking.Holder
import com.app.mobile.ui.core.createDialog
import kotlinx.coroutines.delay

internal class RewardDialogFragment : DialogFragment() {

    private lateinit var binding: RewardDialogBinding

    // Hides the pull view, shows the remaining views, then starts the open and bottom animations in turn.
    private suspend fun revealAnimation(openPullAnim: ObjectAnimator, openAlphaAnim: ObjectAnimator, bottomAlphaAnim: ObjectAnimator) {
        delay(100L)
        setGone(binding.pullView)
        setVisible(binding.alphaView)
        setVisible(binding.contentView)
        setVisible(binding.bottomView)
        setVisible(binding.bannerView)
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
        TaskManagerImpl.resetTasks(true)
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

    class AdEventLogger : app.ads.AdShowListener {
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
