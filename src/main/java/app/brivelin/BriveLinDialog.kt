/*
 * Shows a full-screen, undimmed dialog that back press and outside touches cannot close, pops its
 * confirm button in, then loops an icon animation. initViews hides the system bars and scales the
 * button up. Only when that scale animation ends does the icon's endless animator start. Tapping
 * the button logs a click, adds a BriveLinFragment through the activity's fragment manager and
 * then dismisses this dialog.
 */
package app.brivelin

import DrateBex.cancelOnDetach
import base.BaseDialogFragment as BaseBindingDialog
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import app.databinding.DialogWindowHelper
import app.events.EventReporter
import app.text.StringDecoder as Strings
import app.screen.hideSystemBars
import com.mob.ui.brivelin.BriveLinDialog as BriveLinFragment

class BriveLinDialog : BaseBindingDialog<DialogWindowHelper>() {

    override fun getScreenName(): String = Strings.decode("", "")

    override fun getDimAmount(): Float = 0f

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) : DialogWindowHelper
    = DialogWindowHelper.inflate(inflater, container, false)

    override fun initViews() {
        requireActivity().hideSystemBars(false)
        isCancelableOnTouchOutside = false
        isCancelable = false
        // Scale runs from 0.2 to 1 over 400 ms, and overshoot tension 1.3 carries the button
        // briefly past full size before it settles at 1.
        ValueAnimator.ofFloat(0.2f, 1f).apply {
            addUpdateListener {
                (it.animatedValue as Float).let { value ->
                    binding.confirmButton.scaleX = value
                    binding.confirmButton.scaleY = value
                }
            }
            interpolator = OvershootInterpolator(1.3f)
            duration = 400
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Goes to 360 at a constant rate over 7000 ms, then restarts from its start
                    // value with no repeat limit, so one cycle takes 7 seconds forever.
                    ObjectAnimator.ofFloat(binding.rotatingIcon, Strings.decode("", ""), 360f).apply {
                        duration = 7000
                        interpolator = LinearInterpolator()
                        repeatMode = ObjectAnimator.RESTART
                        repeatCount = ObjectAnimator.INFINITE
                        cancelOnDetach(binding.rotatingIcon)
                    }.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            start()
        }
        binding.confirmButton.setOnClickListener {
            EventReporter.logClick(Strings.decode("", ""))
            // The fragment goes on the activity's manager before this dialog is dismissed, so it
            // outlives the dialog; the state-loss variants avoid the exception a normal commit
            // throws after state is saved.
            requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .add(
                    BriveLinFragment(),
                    Strings.decode("", "")
                )
                .commitAllowingStateLoss()
            dismissAllowingStateLoss()
        }
    }
}
