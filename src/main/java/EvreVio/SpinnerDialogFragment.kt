/*
 * Shows a full-screen dialog whose image is animated endlessly, starting as soon as initViews runs
 * on the new binding. startRotation builds an ObjectAnimator over a float property of the image
 * from 0f to 360f, linear and infinitely repeating. It hands the animator to cancelOnDetach with
 * the image view before starting it. show works like the hint dialog's: it removes this fragment
 * first and ignores any exception.
 */
package EvreVio

import DrateBex.cancelOnDetach
import base.BaseDialogFragment
import PreviewBindings.SpinnerDialogBinding
import app.text.StringDecoder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

class SpinnerDialogFragment : BaseDialogFragment<SpinnerDialogBinding>() {


    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        startRotation(binding.imageView)
    }

    fun startRotation(img: ImageView) {
        val rotateAnimator = ObjectAnimator.ofFloat(
            img, StringDecoder.decode("", ""), 0f, 360f
        )
        // One 0f-to-360f pass takes 800 ms, and linear timing keeps the speed constant across
        // repeats.
        rotateAnimator.duration = 800
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.repeatCount = ObjectAnimator.INFINITE
        // Called before start so the endless animator is already linked to the image view when it
        // starts running.
        rotateAnimator.cancelOnDetach(img)
        rotateAnimator.start()
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ): SpinnerDialogBinding {
        val inflater = requireContext().getSystemService(
            StringDecoder.decode("", "")
        ) as LayoutInflater
        return SpinnerDialogBinding.inflate(inflater, container, false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Errors from the removal or from super.show are caught and dropped, so a failed show
        // leaves no dialog and no crash.
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
