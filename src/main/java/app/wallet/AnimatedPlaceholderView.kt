package app.wallet

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The wallet page's loading placeholder: counts up to a maximum, one step a tick, then ends. */
class AnimatedPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var doOnEnd: (() -> Unit)? = null

    private var step: Runnable? = null

    fun setInterval(max: Int, onTick: (Int) -> Unit) {
        var count = 0
        step = object : Runnable {
            override fun run() {
                count++
                onTick(count)
                if (count < max) postDelayed(this, 300L) else doOnEnd?.invoke()
            }
        }
        postDelayed(step, 300L)
    }

    fun removeCallbacks() {
        step?.let { removeCallbacks(it) }
    }
}
