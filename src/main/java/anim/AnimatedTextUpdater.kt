package anim

import android.animation.ValueAnimator
import android.widget.TextView

/** Shows an animated amount in [view], two decimals and [unit]. */
class AnimatedTextUpdater(private val view: TextView, private val unit: String) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.text = String.format("%.2f", animation.animatedValue as Float) + unit
    }
}
