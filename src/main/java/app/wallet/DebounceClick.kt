package app.wallet

import android.os.SystemClock
import android.view.View

/** A click listener that ignores taps coming within [intervalMs] of the last one it let through. */
fun View.setDebounceClick(intervalMs: Long = 500L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            action(it)
        }
    }
}
