/*
 * Shows a full-screen dialog that the user cannot cancel, with an entrance animation and two
 * buttons that close it. initViews blocks cancelling, starts the intro animation, then wires the
 * buttons. Only the confirm button logs an analytics event before dismissing. When the intro
 * layer's appear animation ends, its listener starts the icon's scale animation and asks
 * AdSlotManager to refresh an ad. The window fills its parent with no dim.
 */
package app.wallet

import DrateBex.createDialogAppearAnimator
import DrateBex.createScaleDownAnimator
import app.ads2.AdSlotManager
import app.events.EventReporter as Analytics
import app.text.StringDecoder
import base.BaseDialogFragment as BaseBindingDialog
import PreviewBindings.RuleViewModel
import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup

class PromptDialog : BaseBindingDialog<RuleViewModel>() {
    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun initViews() {
        // Both calls are needed: this one stops outside taps from closing the dialog, and the next
        // line stops the back key, so only the two buttons close it.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        playIntroAnimation()
        binding.confirmButton.setOnClickListener {
            Analytics.logEvent(StringDecoder.decode("", ""))
            // The state-loss variant avoids an exception if the host has already saved its state.
            dismissAllowingStateLoss()
        }
        binding.dismissButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun playIntroAnimation() {
        // The scale animator is only built here; it starts in onAnimationEnd, after the intro
        // layer's animation finishes.
        val scaleAnimator = createScaleDownAnimator(binding.iconView)
        createDialogAppearAnimator(binding.introLayer)
            .apply {
                // Once the layer has appeared, animate the icon and preload ad slot 1020
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        scaleAnimator.start()
                        AdSlotManager.getInstance().refreshAd(1020)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                start()
            }
    }

    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * A dim amount of 0f leaves the content behind the dialog undimmed.
     */
    override fun getDimAmount(): Float =
        0f

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RuleViewModel {
        // Passing false means the view is not attached here; the dialog base class handles placing
        // it.
        return RuleViewModel.inflate(inflater, container, false)
    }
}
