package app.info

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Emits whether this view's window has the focus: now, then on each change until the collector stops. */
fun View.windowFocusFlow(): Flow<Boolean> = callbackFlow {
    trySend(hasWindowFocus())
    val listener = ViewTreeObserver.OnWindowFocusChangeListener { trySend(it) }
    viewTreeObserver.addOnWindowFocusChangeListener(listener)
    awaitClose { viewTreeObserver.removeOnWindowFocusChangeListener(listener) }
}
