package androidx.core.timer

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit

/**
 * The app's ticker: counts from [start] up to [end], one step each [period] of [unit] on the main thread,
 * calling the [subscribe] blocks on each step and the [finish] blocks at [end]; it can pause and resume.
 */
class Interval(
    val end: Long,
    private val period: Long,
    private val unit: TimeUnit,
    private val start: Long = 0,
) {
    var count: Long = start
        private set
    private val tickBlocks = mutableListOf<Interval.(Long) -> Unit>()
    private val finishBlocks = mutableListOf<Interval.(Long) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var started = false
    private val step = Runnable { onStep() }

    /** Counts one a second up to [end] while [scope] lives: it stops when the scope's job ends. */
    constructor(end: Int, scope: CoroutineScope) : this(end.toLong(), 1, TimeUnit.SECONDS) {
        scope.coroutineContext[Job]?.invokeOnCompletion { handler.post { stop() } }
    }

    fun subscribe(block: Interval.(Long) -> Unit) = apply { tickBlocks += block }

    fun finish(block: Interval.(Long) -> Unit) = apply { finishBlocks += block }

    fun onTick(block: (Interval, Long) -> Unit) = subscribe { block(this, it) }

    fun doAfterEnd(block: (Interval, Long) -> Unit) = finish { block(this, it) }

    fun start() = apply {
        handler.removeCallbacks(step)
        count = start
        started = true
        running = true
        tickBlocks.forEach { it(count) }
        handler.postDelayed(step, unit.toMillis(period))
    }

    fun pause() = apply {
        running = false
        handler.removeCallbacks(step)
    }

    fun resume() = apply {
        if (!started || running || count >= end) return@apply
        running = true
        handler.postDelayed(step, unit.toMillis(period))
    }

    fun stop() = apply { pause() }

    private fun onStep() {
        if (!running) return
        count++
        tickBlocks.forEach { it(count) }
        if (count >= end) {
            running = false
            finishBlocks.forEach { it(count) }
        } else {
            handler.postDelayed(step, unit.toMillis(period))
        }
    }
}
