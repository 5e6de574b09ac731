/*
 * Shows a full-screen, undimmed dialog that animates an indicator and reports how many of five ads
 * the wallet has counted. An entrance animation grows and fades in settleView. When it ends,
 * ChainListener starts two endless animations: a pulse on pulseView and a bob on bounceView.
 * Tapping pulseView or dismissView closes the dialog, and the progress and count are read once
 * from WalletManager.
 */
package app.wallet.withdraw

import DrateBex.cancelOnDetach
import PreviewBindings.PulseDialogBinding
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import app.text.StringDecoder
import app.wallet.WalletManager
import base.BaseDialogFragment as BaseBindingDialog

class PulseDialog : BaseBindingDialog<PulseDialogBinding>() {
    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun getDimAmount(): Float = 0f

    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun initViews() {
        // Moves bounceView between -10 and 10 pixels vertically, reversing every 700 ms forever,
        // because repeatCount -1 is INFINITE. Only ChainListener starts it.
        val offsetAnimator = ValueAnimator.ofFloat(-10f, 10f).apply {
            addUpdateListener {
                val value = animatedValue as Float
                binding.bounceView.translationY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = -1
            cancelOnDetach(binding.bounceView)
            interpolator = AccelerateInterpolator()
            duration = 700
        }
        // Pulses pulseView between full size and 90 percent, reversing forever at the default
        // duration.
        val scaleAnimator = ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                val value = animatedValue as Float
                binding.pulseView.scaleX = value
                binding.pulseView.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = -1
            cancelOnDetach(binding.pulseView)
        }
        // The entrance animation drives settleView's scale and alpha together from 0.3 to 1 over
        // 300 ms. The overshoot interpolator briefly pushes the value past 1 before it settles.
        val waveHeightAnimator = ValueAnimator.ofFloat(0.3f, 1f).apply {
            addUpdateListener {
                val value = animatedValue as Float
                binding.settleView.scaleX = value
                binding.settleView.scaleY = value
                binding.settleView.alpha = value
            }
            interpolator = OvershootInterpolator()
            duration = 300
            // Start the looping animations once the entrance animation ends
            addListener(ChainListener(scaleAnimator, offsetAnimator))
        }
        waveHeightAnimator.start()
        binding.pulseView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.dismissView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        val walletManager = WalletManager.instance
        val adCount = walletManager.getAdCount()
        // Integer division gives the percentage of the five-ad target. For example, 3 ads give 300
        // / 5 = 60, and 1 ad gives 20.
        binding.progressBar.progress = (100 * adCount) / 5
        binding.maxText.text = "/5"
        binding.countText.text = "$adCount"
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PulseDialogBinding {
        return PulseDialogBinding.inflate(inflater, container, false)
    }

    class ChainListener(
        private val scaleAnimator: ValueAnimator,
        private val offsetAnimator: ValueAnimator,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        /**
         * Android also calls onAnimationEnd after a cancel, so both loops start whenever the
         * entrance animation stops, not only when it completes.
         */
        override fun onAnimationEnd(animation: Animator) {
            scaleAnimator.start()
            offsetAnimator.start()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }
}
