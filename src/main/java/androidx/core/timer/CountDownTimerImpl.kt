package androidx.core.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A count-down of [millisInFuture] on the main thread that ticks each [countDownInterval] ms and can pause:
 * [start] runs (or resumes) it, [pause] keeps the time left, [release] cancels it.
 */
class CountDownTimerImpl(private val millisInFuture: Long, private val countDownInterval: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnTimerListener? = null
    private var millisLeft = millisInFuture
    private var stopAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            millisLeft = stopAt - SystemClock.uptimeMillis()
            if (millisLeft <= 0) {
                millisLeft = 0
                running = false
                listener?.onFinish()
            } else {
                listener?.onTick(millisLeft)
                handler.postDelayed(this, minOf(countDownInterval, millisLeft))
            }
        }
    }

    fun setOnTimerListener(listener: OnTimerListener?) {
        this.listener = listener
    }

    fun start() {
        if (running || millisLeft <= 0) return
        running = true
        stopAt = SystemClock.uptimeMillis() + millisLeft
        handler.post(tick)
    }

    fun pause() {
        if (!running) return
        running = false
        handler.removeCallbacks(tick)
        millisLeft = stopAt - SystemClock.uptimeMillis()
    }

    fun release() {
        handler.removeCallbacks(tick)
        if (running) {
            running = false
            listener?.onCancel()
        }
        listener = null
    }
}
