/*
 * Animates the dialog's progress bar each time a withdraw item list is emitted. The current wallet
 * amount is converted into a progress value. A one-second decelerating animator then runs the bar
 * from zero up to that value and writes each frame into the bar. When the animation ends,
 * ProgressAnimatorListener reveals the progress group.
 */
package app.reward.dialog

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import app.reward.task.TaskManagerImpl
import app.wallet.WalletManager
import app.wallet.WithdrawItem
import kotlinx.coroutines.flow.FlowCollector

class ProgressAnimationCollector<T>(private val dialog: RewardAdDialog) : FlowCollector<T> {

    suspend fun startProgressAnimation(items: List<WithdrawItem>) {
        val balanceAmount = ActivityCallback.progressFor(
            TaskManagerImpl,
            WalletManager.amountFlow.value.toFloat()
        )
        dialog.binding.progressBar.progress = 0
        // The target is truncated to an Int, so a progress value of 12.7 animates to 12.
        val animator = ValueAnimator.ofInt(0, balanceAmount.toInt())
        animator.duration = 1000L
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { applyAnimatedProgress(dialog, it) }
        animator.addListener(ProgressAnimatorListener(dialog))
        animator.start()
    }

    override suspend fun emit(value: T) {
        // Unchecked cast: the emitted value is assumed to be a list of WithdrawItem.
        startProgressAnimation(value as List<WithdrawItem>)
    }

    companion object {
        fun applyAnimatedProgress(
            dialog: RewardAdDialog,
            animator: ValueAnimator
        ) {
            val animatedValue = animator.animatedValue as Int
            dialog.binding.progressBar.progress = animatedValue
        }

        fun updateProgress(dialog: RewardAdDialog, animator: ValueAnimator) {
            applyAnimatedProgress(dialog, animator)
        }
    }
}
