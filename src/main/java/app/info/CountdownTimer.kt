package app.info

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.time.Duration

/** Counts down whole seconds in a scope: [startCountdown] ticks with the seconds left (down to 0), then finishes. */
object CountdownTimer {
    val instance: CountdownTimer get() = this

    fun startCountdown(seconds: Int, scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit = {}): Job =
        scope.launch {
            for (left in seconds downTo 0) {
                onTick(left)
                if (left > 0) delay(1000)
            }
            onFinish()
        }

    /** The named form the reward dialogs call. */
    fun start(durationSeconds: Int, coroutineScope: CoroutineScope, onTick: (Int) -> Unit, onFinished: () -> Unit): Job =
        startCountdown(durationSeconds, coroutineScope, onTick, onFinished)

    /** Emits the tick number 1..[max], one tick each [period] (the first after one period), then completes. */
    fun tickerFlow(period: Duration, max: Int): Flow<Int> = flow {
        for (tick in 1..max) {
            delay(period)
            emit(tick)
        }
    }
}
