/*
 * After a one-second pause, starts the coin pulse, shows and plays the Lottie view and hint, then
 * starts a countdown.
 */
package app.reward

import androidx.lifecycle.lifecycleScope
import app.info.CountdownTimer
import app.info.setVisible

/**
 * 延迟奖励动画协程。
 * 设置View可见性，启动脉冲动画，开启广告观看。
 */
suspend fun delayedRewardCoroutine(target: RewardDialogFragment2) {
    kotlinx.coroutines.delay(1000)
    val coinImage = target.binding.coinImage
    val pulseAnimator = target.createPulseAnimator(coinImage)
    pulseAnimator.start()

    target.binding.lottieView.setVisible()
    target.binding.lottieView.playAnimation()
    target.binding.hintView.setVisible()

    // The six-step countdown runs in the fragment's lifecycleScope, so it is cancelled when the
    // fragment is destroyed.
    CountdownTimer.startCountdown(6, target.lifecycleScope, ProgressTextUpdater(target), ClickTrigger(target))
}
