package app.reward

import androidx.lifecycle.lifecycleScope
import app.info.AdLoader
import app.info.setVisible

/**
 * 延迟奖励动画协程。
 * 设置View可见性，启动脉冲动画，开启广告观看。
 */
suspend fun delayedRewardCoroutine(target: RewardDialogFragment2) {
    kotlinx.coroutines.delay(1000)
    val coinImage = target.bindingOf.coinImage
    val pulseAnimator = target.createPulseAnimator(coinImage)
    pulseAnimator.start()

    target.bindingOf.lottieView.setVisible()
    target.bindingOf.lottieView.playAnimation()
    target.bindingOf.hintView.setVisible()

    AdLoader.load(
        autoShowTimeout = 6,
        adApi = target.lifecycleScope,
        adLoadListener = ProgressTextUpdater(target),
        adVisibleListener = ClickTrigger(target)
    )
}
