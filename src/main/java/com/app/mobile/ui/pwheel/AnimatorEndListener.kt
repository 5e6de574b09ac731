/*
 * Loops the wheel animation with a pause between runs. Each time an animation ends, a coroutine in
 * the fragment's lifecycle scope waits 2600 ms and starts the given animator again.
 */
package com.app.mobile.ui.pwheel

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimatorEndListener(
        private val fragment: SpinWheelFragment,
        private val animator: ValueAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            with(fragment) {
                lifecycleScope.launch {
                    delay(2600)
                    // This flag is read after the pause, so clearing isSpinning during those 2600
                    // ms stops the loop.
                    if (isSpinning) {
                        animator.start()
                    }
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }
