/*
 * Once the first animation ends, this waits 180 ms, shows promptDialog and scales it up, then
 * waits a further second once the dialog is resumed. After that it starts the revealImage pulse
 * and the loading view, and starts a CountdownTimer of 3 whose last callback clicks clickTarget.
 * Every step runs in the dialog's lifecycleScope, so pending delays stop when that scope ends.
 */
package app.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.info.CountdownTimer
import app.info.setVisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The ad loading dialog's binding. */
private fun getBinding(dialog: AdLoadingDialog) = dialog.binding

private class AnimationEndListener(private val dialog: AdLoadingDialog) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        dialog.lifecycleScope.launch {
            delay(180)
            setVisible(getBinding(dialog).promptDialog)
            
            // The keyframes 0.75, 1.1 and 1 are spaced evenly and the interpolator is linear. So
            // the prompt grows to 1.1 over the first 225 ms, then settles back to 1 over the last
            // 225 ms, which gives an overshoot.
            val scale = ValueAnimator.ofFloat(0.75f, 1.1f, 1f).apply {
                duration = 450
                interpolator = LinearInterpolator()
                addUpdateListener {
                    getBinding(dialog).promptDialog.scaleX = animatedValue as Float
                    getBinding(dialog).promptDialog.scaleY = animatedValue as Float
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // launchWhenResumed suspends this block while the dialog is not resumed,
                        // so the pulse, loading and countdown wait until it is in the foreground.
                        dialog.lifecycleScope.launchWhenResumed {
                            delay(1000)
                            dialog.createPulseAnimator(getBinding(dialog).revealImage).start()
                            setVisible(getBinding(dialog).loadingView)
                            getBinding(dialog).loadingView.startLoading()
                            
                            CountdownTimer.startCountdown(3, dialog.lifecycleScope, {}) {
                                // The target is clicked only if it is still clickable, so a
                                // disabled target gets no click.
                                if (getBinding(dialog).clickTarget.isClickable) {
                                    getBinding(dialog).clickTarget.performClick()
                                }
                            }
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            scale.start()
        }
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
