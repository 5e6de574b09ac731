package app.ad.view

import android.animation.ValueAnimator
import android.widget.TextView

/** Writes an animator's current value into a text view, formatted by [format]. */
class CountUpListener(
    private val textView: TextView,
    private val format: String
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        textView.text = if (format.contains('%')) format.format(value) else value.toInt().toString() + format
    }
}
