/*
 * Shows a full-screen, top-anchored reward dialog that can't be cancelled and can only be closed
 * with its confirm button. initViews plays a sound, fills the amount view from the app settings,
 * then staggers two animations: a fade-in of the content, then a scale-up of the reward layer.
 * Closing the dialog posts two events on the shared EventBus.
 */
package reward

import PreviewBindings.DialogBinding
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.R
import DrariZo.AppConfigManager
import base.BaseDialogFragment as BaseDialog
import app.info.setVisible
import app.service.EventBus
import app.service.ServiceLocator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.sound.SoundPlayer as SoundManager
import app.reward.FirstTaskManager
import app.text.StringDecoder
import app.wallet.WalletPlaceholder

class RewardAmountDialog : BaseDialog<DialogBinding>() {

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun getGravity(): Int =
        Gravity.TOP

    override fun getDimAmount(): Float =
        0.9f

    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT


    /**
     * Turning off clicks first stops a quick second tap from posting the two events again while
     * the dialog dismisses; both posts pass 0L.
     */
    private fun onConfirmClick(view: View) {
        view.isClickable = false
        dismissAllowingStateLoss()
        ServiceLocator.get(EventBus::class.java)
            .post(RemoveAdEvent::class.java.name, RemoveAdEvent(), 0L)
        ServiceLocator.get(EventBus::class.java)
            .post(WalletPlaceholder::class.java.name, WalletPlaceholder(), 0L)
    }

    override fun initViews() {
        // With both flags off, neither the back key nor an outside tap closes the dialog, so the
        // confirm button is the only way out.
        isCancelableOnTouchOutside = false
        isCancelable = false
        SoundManager.play(R.raw.reward_show)

        val appConfig = AppConfigManager.instance
        val rewardCent = appConfig.settingsOrDefault.rewardCent
        val rewardCoinCent = appConfig.settingsOrDefault.rewardCoinCent
        // Whole-cent amounts pass zeros() the digit count of the whole units; for example, 300
        // cents gives "3", so the count is 1.
        if (rewardCent % 100 == 0) {
            binding.amountView.setValue(
                FirstTaskManager.zeros((rewardCent / 100).toString().length),
                false
            )
        } else {
            // For other amounts, the float text is split with a decoded separator, and each side's
            // length is passed to zeros().
            val rewardCentSplit = (rewardCent / 100f).toString()
            val split = rewardCentSplit.split(StringDecoder.decode("", ""))
            val text =
                FirstTaskManager.zeros(split[0].length) + "." + FirstTaskManager.zeros(split[1].length)
            binding.amountView.setValue(text, false)
        }
        // Integer division drops any remainder; for example, 300 over a rewardCoinCent of 100
        // shows "3". A rewardCoinCent of zero throws here, while the float branch shows Infinity.
        if (rewardCent % 100 == 0) {
            binding.amountView.setValue(
                (rewardCent / rewardCoinCent).toString(),
                false
            )
        } else {
            binding.amountView.setValue(
                (rewardCent / rewardCoinCent.toFloat()).toString(),
                false
            )
        }
        // The coroutine runs on the fragment's lifecycleScope, so the waits and animations stop if
        // that lifecycle is destroyed.
        lifecycleScope.launch {
            delay(500)
            binding.contentView.setVisible()
            val ofFloat = ValueAnimator.ofFloat(0.2f, 1.0f)
            ofFloat.duration = 150
            ofFloat.addUpdateListener { animation: ValueAnimator ->
                binding.contentView.alpha = animation.animatedValue as Float
            }
            ofFloat.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit

                // The reward layer is only shown 180 ms after the 150 ms fade ends, so the two
                // effects never overlap.
                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        delay(180)
                        binding.rewardLayer.setVisible()
                        // Scale goes from 70% to full size on both axes together, so the layer
                        // grows evenly.
                        val ofFloat = ValueAnimator.ofFloat(0.7f, 1.0f)
                        ofFloat.duration = 250
                        ofFloat.interpolator = LinearInterpolator()
                        ofFloat.addUpdateListener { animation: ValueAnimator ->
                            binding.rewardLayer.scaleX = animation.animatedValue as Float
                            binding.rewardLayer.scaleY = animation.animatedValue as Float
                        }
                        ofFloat.start()
                    }
                }
            })
            ofFloat.start()
        }
        binding.confirmButton.setOnClickListener { view -> onConfirmClick(view) }
        isCancelableOnTouchOutside = false
        isCancelable = false
    }
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBinding {
        return DialogBinding.inflate(inflater, container, false)
    }
}
