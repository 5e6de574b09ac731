package app.reward

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The amount text of the reward dialogs: shows a number, counting up to it when [animate] is set. */
class CounterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Counts up to [value]. */
    fun autoStep(value: String) = setValue(value)

    fun setValue(value: String, animate: Boolean = true) {
        val target = value.toFloatOrNull()
        if (!animate || target == null) {
            text = value
            return
        }
        val decimals = value.substringAfter('.', "").length
        ValueAnimator.ofFloat(0f, target).apply {
            duration = 600
            addUpdateListener { text = String.format("%.${decimals}f", it.animatedValue as Float) }
        }.start()
    }
}
