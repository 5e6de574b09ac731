/*
 * Starts the novice reward animation coroutine in the fragment's lifecycleScope when the watched
 * animator finishes, passing the reward count through.
 */
package app.reward

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 奖励结束监听协程启动器。
 *
 * 动画结束时启动 noviceRewardAnimationCoroutine。
 */
class RewardEndLauncherListener(
    private val fragment: RewardDialogFragment2,
    private val rewardCount: Int
) : android.animation.Animator.AnimatorListener {

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animator still starts the
     * coroutine.
     */
    override fun onAnimationCancel(animator: android.animation.Animator) {
    }

    override fun onAnimationEnd(animator: android.animation.Animator) {
        // Plain launch starts immediately rather than waiting for RESUMED.
        fragment.lifecycleScope.launch {
            noviceRewardAnimationCoroutine(fragment, rewardCount)
        }
    }

    override fun onAnimationRepeat(animator: android.animation.Animator) {
    }

    override fun onAnimationStart(animator: android.animation.Animator) {
    }
}
