package anim

import DrateBex.cancelOnDetach
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** A repeating pulse of [views]: each grows by a tenth and back, over and over. */
fun scaleViewsBounceAlt(vararg views: View): Animator = AnimatorSet().apply {
    playTogether(views.flatMap { view ->
        listOf(View.SCALE_X, View.SCALE_Y).map { axis ->
            ObjectAnimator.ofFloat(view, axis, 1f, 1.1f, 1f).apply {
                duration = 800L
                repeatCount = ValueAnimator.INFINITE
                cancelOnDetach(view)
            }
        }
    })
}
