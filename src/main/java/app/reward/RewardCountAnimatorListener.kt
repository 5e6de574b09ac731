/*
 * When the scale animation ends, divides the reward count by the configured exchange rate, shows
 * the result, and queues the delayed reward coroutine.
 */
package app.reward

import android.animation.Animator
import androidx.lifecycle.lifecycleScope
import DrariZo.AppConfigManager

// ValueAnimator 结束时的回调。有两项动作:
// 1) 按配置的比例换算奖励数值并显示(整百时按整数相除)
// 2) 页面 resumed 时启动延迟 1s 的奖励协程
//
class RewardCountAnimatorListener(
    private val count: Int,
    private val fragment: RewardDialogFragment2
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // Multiples of 100 use count / exchangeRate directly; other counts become Float first so
        // the fraction survives, e.g. 250 at rate 100 shows 2.5.
        if (count % 100 == 0) {
            fragment.binding.appWidgetManager.setValue(
                (count / AppConfigManager.instance.settingsOrDefault.exchangeRate).toString()
            )
        } else {
            val finalReward = count.toFloat() / AppConfigManager.instance.settingsOrDefault.exchangeRate
            fragment.binding.appWidgetManager.setValue(finalReward.toString())
        }
        // launchWhenResumed pauses the block while the fragment is below RESUMED, so the
        // one-second step waits if the dialog is backgrounded.
        fragment.lifecycleScope.launchWhenResumed {
            delayedRewardCoroutine(fragment)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
