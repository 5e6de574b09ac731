package app.reward.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.info.setVisible
import app.reward.task.TaskManagerImpl
import LorvaTro.TaskPositionReward
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdDialog {

    private class LaunchOnEndListener(private val dialog: RewardAdDialog) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            dialog.lifecycleScope.launch {
                dialog.binding.coinText.text = (dialog.coinNum / TaskManagerImpl.taskManager.ratio).toString()
                dialog.binding.layer.setVisible()
                val valueAnimator = ValueAnimator.ofFloat(0.75f, 1.1f, 1f)
                valueAnimator.duration = 600
                valueAnimator.interpolator = LinearInterpolator()
                valueAnimator.addUpdateListener {
                    dialog.binding.layer.scaleX = valueAnimator.animatedValue as Float
                    dialog.binding.layer.scaleY = valueAnimator.animatedValue as Float
                }
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        dialog.apply {
                            callObserveCoinFlow()
                            binding.coinIcon.setVisible()
                            val valueAnimator1 = ValueAnimator.ofFloat(0.3f, 1f)
                            valueAnimator1.duration = 150
                            valueAnimator1.addUpdateListener {
                                binding.fadeViewA.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewB.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewC.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewD.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewE.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewF.alpha = valueAnimator1.animatedValue as Float
                            }
                            valueAnimator1.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    callObserveTaskFlow()

                                }

                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            valueAnimator1.start()

                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                valueAnimator.start()

            }
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    private suspend fun RewardAdDialog.delayedText(it: TaskPositionReward) {
        delay(250)
        setCoinNum(it.reward)
        binding.coinText.text = (coinNum / TaskManagerImpl.taskManager.ratio).toString()
    }
}
