/*
 * Makes the dialog's progress group visible once the progress animation ends; start, cancel and
 * repeat events are ignored.
 */
package app.reward.dialog

import android.animation.Animator
import app.info.setVisible

class ProgressAnimatorListener(private val dialog: RewardAdDialog) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        setVisible(dialog.binding.progressGroup)
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
