/*
 * Shows the first-reward view after 180 ms, then plays a scale animation whose end hands the
 * reward count onward.
 */
package app.reward

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.info.setVisible

/**
 * 新手引导奖励动画协程。延迟180ms后显示首次收益视图，
 * 执行缩放动画。
 */
suspend fun noviceRewardAnimationCoroutine(target: RewardDialogFragment2, noviceReward: Int) {
    kotlinx.coroutines.delay(180)
    target.binding.binding.setVisible()

    // Scale overshoots from 0.75 to 1.1 and settles at 1.0 over 450 ms, applied each frame by
    // AnimatorScaleListener.
    val animator = ValueAnimator.ofFloat(0.75f, 1.1f, 1.0f).apply {
        duration = 450
        interpolator = LinearInterpolator()
    }
    animator.addUpdateListener(AnimatorScaleListener(target, animator))
    // On end, this listener shows the converted reward and chains the delayed reward step.
    animator.addListener(RewardCountAnimatorListener(noviceReward, target))
    animator.start()
}
