/*
 * Suspends the calling coroutine for 500 milliseconds, then starts the animator.
 */
package app.wallet

import android.animation.ValueAnimator
import kotlinx.coroutines.delay

suspend fun startDelayed(animator: ValueAnimator) {
    delay(500)
    animator.start()
}
