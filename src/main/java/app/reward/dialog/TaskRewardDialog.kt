package app.reward.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.info.setVisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaskRewardDialog {
    /** Logo 浮出动画 — ValueAnimator 0.75 → 1.1 → 1.0 scale + 3 段 Listener 串联：
     *  scale-in → alpha fade-in → 延时 150ms 后启动脉冲动画与倒计时。 */
    class LogoAnimationRunner(private val dialog: TaskRewardDialog) {
        fun run() {
            dialog.binding.started.setVisible()

            val scaleAnimator = ValueAnimator.ofFloat(0.75f, 1.1f, 1.0f).apply {
                duration = 600
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    dialog.binding.started.scaleX = this.animatedValue as Float
                    dialog.binding.started.scaleY = this.animatedValue as Float
                }

                // ① Alpha 0.3 → 1 fade-in
                addListener(ScaleInEndListener(dialog))
            }
            scaleAnimator.start()
        }

        /** ViewAlphaListener：透出 7 个 view 的 alpha */
        private class ViewAlphaListener(
            private val dialog: TaskRewardDialog,
            private val animator: ValueAnimator,
        ) : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val alpha = this.animator.animatedValue as Float
                dialog.binding.headerView.alpha = alpha
                dialog.binding.titleView.alpha = alpha
                dialog.binding.subtitleView.alpha = alpha
                dialog.binding.adSlotId.alpha = alpha
                dialog.binding.taskPositionLazy.alpha = alpha
                dialog.binding.actionView.alpha = alpha
                dialog.binding.footerView.alpha = alpha
            }
        }

        /** ScaleInEndListener：抬 countdownLazy → alpha fade-in (0.3 → 1) */
        private class ScaleInEndListener(private val dialog: TaskRewardDialog) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                dialog.binding.countdownLazy.setVisible()
                ValueAnimator.ofFloat(0.3f, 1f).apply {
                    duration = 150
                    addUpdateListener(ViewAlphaListener(dialog, this))
                    addListener(FadeInLaunchListener(dialog))
                    start()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        }

        /** FadeInLaunchListener：fade-in 完成 → 延时 150ms 后抬 firstResume，
         *  对 onResumeRefresh 启动脉冲动画，并启动 countdown。 */
        private class FadeInLaunchListener(private val dialog: TaskRewardDialog) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                dialog.lifecycleScope.launch {
                    delay(150)
                    dialog.binding.firstResume.setVisible()
                    val pulseTargets = arrayOf<View>(dialog.binding.onResumeRefresh)
                    dialog.createPulseAnimator(pulseTargets).start()
                    dialog.countdown.start()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        }
    }
}
