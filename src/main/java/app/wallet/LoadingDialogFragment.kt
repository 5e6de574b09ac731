/*
 * Shows a full-window loading dialog that cannot be cancelled. It plays a short pulse-in, then
 * looping rotate and fade animations, while a progress bar fills from a tick stream. The dialog
 * dismisses itself when that stream completes. In initViews, the pulse animator's end listener
 * starts the two looping animators, and a counter shared with the ticker's onEach callback drives
 * the bar.
 */
package app.wallet

import DrateBex.cancelOnDetach
import base.BaseDialogFragment as BaseBindingDialogFragment
import app.databinding.DialogLoadingBinding
import app.screen.ScreenHelper
import app.info.CountdownTimer as AdLoader
import app.text.StringDecoder
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class LoadingDialogFragment : BaseBindingDialogFragment<DialogLoadingBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogLoadingBinding.inflate(inflater, container, false)

    /**
     * A zero dim amount leaves the content behind the dialog undarkened.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun initViews() {
        // Outside touches and back presses are both blocked, so the dialog closes only when the
        // ticker completes.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        val rotateAnimator = ValueAnimator.ofFloat(360f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.rotatingIcon.rotation = value
            }
            interpolator = LinearInterpolator()
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.rotatingIcon)
        }

        // Runs from 0.2 to 1 over 800 ms and then back, one full dim-bright-dim cycle every 1600
        // ms, with all three views sharing one alpha.
        val fadeAnimator = ValueAnimator.ofFloat(0.2f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.fadeViewA.alpha = value
                binding.fadeViewB.alpha = value
                binding.fadeViewC.alpha = value
            }
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.fadeViewA)
        }

        // Plays once, and the overshoot lets the scale briefly pass 1 before settling.
        val pulseAnimator = ValueAnimator.ofFloat(0.3f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.pulseView.scaleX = value
                binding.pulseView.scaleY = value
                binding.pulseView.alpha = value
            }
            interpolator = OvershootInterpolator()
            duration = 300
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                // The looping animators start only after the pulse ends, so they never overlap its
                // entrance.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    rotateAnimator.start()
                    fadeAnimator.start()
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }
        pulseAnimator.start()

        // Remaining ticks; the progress bar shows how many have elapsed
        var progress = 100
        // This coroutine only builds the flow; launchIn collects it in lifecycleScope, where the
        // bar updates and the dismissal run.
        lifecycleScope.launch(Dispatchers.IO) {
            AdLoader.tickerFlow(
                period = 30.toDuration(DurationUnit.MILLISECONDS),
                max = progress
            ).onEach {
                // Reads the counter before decrementing it. The first tick shows 0 and leaves 99,
                // and the second shows 1 and leaves 98, so the bar equals the ticks elapsed.
                binding.progressBar.progress = 100 - progress
                progress--
            }.onCompletion {
                // The state-loss-tolerant dismissal lets completion arrive after the fragment's
                // state is saved without throwing.
                dismissAllowingStateLoss()
            }.launchIn(lifecycleScope)
        }
    }

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onResume() {
        super.onResume()
        // The screen is asked to stay on again each time the dialog resumes.
        ScreenHelper.setKeepScreenOn(requireActivity(), true)
    }

    companion object {
        fun newInstance() = LoadingDialogFragment()
    }
}
