/*
 * Shows a dialog that closes itself when its dismiss animation finishes. A second, progress
 * animation view removes itself from the layout when its own run ends. initViews sets up both
 * animation views from decoded asset names and starts only the dismiss animation. It then writes a
 * fixed long to the shared preference store. onDestroy cancels both animations once the dialog is
 * torn down.
 */
package app.checkin

import base.BaseDialogFragment as BindingDialogFragment
import databinding.ConfirmDialogBinding
import app.prefs.PrefsHolder as PreferenceStore
import app.info.setGone
import app.text.StringDecoder as Strings
import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup

class TimedDismissDialog : BindingDialogFragment<ConfirmDialogBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(): TimedDismissDialog {
            return TimedDismissDialog()
        }
    }

    override fun getScreenName() = Strings.decode("", "")

    override fun initViews() {
        binding.progressAnimation.setAnimation(Strings.decode("", ""))
        binding.progressAnimation.imageAssetsFolder = Strings.decode("", "")
        binding.progressAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // When the progress animation ends, its view is set gone so it no longer takes up
            // space in the layout.
            override fun onAnimationEnd(animation: Animator) {
                binding.progressAnimation.setGone()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })


        binding.dismissAnimation.setAnimation(Strings.decode("", ""))
        binding.dismissAnimation.imageAssetsFolder = Strings.decode("", "")
        // This animation controls how long the dialog stays open: when it ends, the listener added
        // below calls dismiss().
        binding.dismissAnimation.playAnimation()
        binding.dismissAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Stores the fixed value 7990 under a decoded key each time the views are initialised,
        // overwriting any earlier value under that key.
        PreferenceStore.get().putLong(Strings.decode("", ""), 7990L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both animations are cancelled after the base teardown, so a run still in progress is
        // stopped once the dialog is destroyed.
        binding.progressAnimation.cancelAnimation()
        binding.dismissAnimation.cancelAnimation()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmDialogBinding {
        return ConfirmDialogBinding.inflate(inflater, container, false)
    }
}
