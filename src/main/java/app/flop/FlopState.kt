/*
 * Mutable holder for a flop flag, its animation status and optional animator.
 */
package app.flop

import android.animation.Animator

data class FlopState(
    var flopped: Boolean,
    var status: FlopAnimStatus,
    var animator: Animator? = null
)
