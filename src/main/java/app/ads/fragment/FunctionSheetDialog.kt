/*
 * Shows an undimmed dialog that plays one animation and closes itself when it ends. initViews
 * places the animation view, loads the animation and its image-asset folder, adds an end listener
 * and starts playback. When the animation finishes, the listener dismisses the dialog. onResume
 * makes the status bar visible each time the dialog resumes.
 */
package app.ads.fragment

import app.databinding.FunctionSheetBinding
import base.BaseDialogFragment as BaseBindingDialog
import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.text.StringDecoder
import app.screen.ScreenHelper
import com.app.mobile.ui.core.R

class FunctionSheetDialog : BaseBindingDialog<FunctionSheetBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FunctionSheetBinding {
        return FunctionSheetBinding.inflate(inflater, container, false)
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWindowWidth(): Int {
        return -1
    }

    override fun getWindowHeight(): Int {
        return -1
    }

    override fun initViews() {
        val params = binding.animationView.layoutParams as FrameLayout.LayoutParams
        val statusBarHeight = ScreenHelper.getStatusBarHeight(requireContext())
        // Push the animation below the status bar
        params.setMargins(
            0,
            (resources.getDimension(R.dimen.Lsss680ss9L) + statusBarHeight).toInt(),
            0,
            0
        )
        binding.animationView.setAnimation(StringDecoder.decode("", ""))
        binding.animationView.setImageAssetsFolder(StringDecoder.decode("", ""))
        // A repeat count of 0 plays a single pass, so onAnimationEnd is reached once and closes
        // the dialog.
        binding.animationView.repeatCount = 0
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss would
                // throw if the animation ends after the fragment's state has been saved.
                dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        binding.animationView.playAnimation()
    }

    override fun onResume() {
        super.onResume()
        ScreenHelper.setStatusBarVisible(requireActivity(), true)
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

}
