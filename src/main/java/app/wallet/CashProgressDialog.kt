/*
 * Shows a full-screen, non-cancelable dialog that displays a passed-in cash value and animates its
 * rings and views. initViews reads the value from the fragment arguments and chains the
 * animations: a 300 ms entrance scale of mainView, after which three looping pulses start. A
 * coroutine reveals a close control after two seconds. Tapping firstRing swaps this dialog for a
 * task dialog.
 */
package app.wallet

import DrateBex.cancelOnDetach
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import app.ads2.AdSlotManager
import base.BaseDialogFragment as BaseBindingDialogFragment
import app.info.setVisible
import app.text.StringDecoder
import com.app.mobile.ui.core.createTaskDialog
import PreviewBindings.CashProgressBinding
import app.screen.setKeepScreenOn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CashProgressDialog : BaseBindingDialogFragment<CashProgressBinding>() {
    override fun getDimAmount(): Float =
        0f

    var cashNumber = StringDecoder.decode("", "")

    companion object {
        // Stores cashNum in the arguments bundle so initViews can read it back after the fragment
        // is recreated; a null cashNum falls back to the decoded default there.
        fun newInstance(cashNum: String?): CashProgressDialog {
            val fragment = CashProgressDialog()
            val args = Bundle()
            args.putString(StringDecoder.decode("", ""), cashNum)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun initViews() {
        AdSlotManager.getInstance().loadAd(2000)

        cashNumber = arguments?.getString(StringDecoder.decode("", "")) ?: StringDecoder.decode("", "")

        // Both calls block back-press and outside taps, so within this class only the two click
        // handlers below dismiss the dialog.
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        // Pulses firstRing between 1.0 and 0.9 scale; with REVERSE and 350 ms each half, one full
        // in-and-out cycle takes 700 ms and repeats indefinitely.
        val animator1 = ValueAnimator.ofFloat(1f, 0.9f)
        animator1.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.firstRing.scaleX = value
            binding.firstRing.scaleY = value
        }
        animator1.repeatMode = ValueAnimator.REVERSE
        animator1.repeatCount = ValueAnimator.INFINITE
        animator1.cancelOnDetach(binding.firstRing)
        animator1.duration = 350

        // Unlike firstRing, secondRing shrinks all the way to scale 0 and grows back, on the same
        // 700 ms cycle.
        val animator2 = ValueAnimator.ofFloat(1f, 0f)
        animator2.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.secondRing.scaleX = value
            binding.secondRing.scaleY = value
        }
        animator2.repeatMode = ValueAnimator.REVERSE
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.cancelOnDetach(binding.secondRing)
        animator2.duration = 350

        //translate 1
        val translateAnimator = ValueAnimator.ofFloat(50f)
        // Moves firstView diagonally by equal X and Y offsets toward 50 pixels, reversing on the
        // same 350 ms rhythm as the rings.
        translateAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.firstView.translationX = value
            binding.firstView.translationY = value
        }
        translateAnimator.repeatMode = ValueAnimator.REVERSE
        translateAnimator.repeatCount = ValueAnimator.INFINITE
        translateAnimator.cancelOnDetach(binding.firstView)
        translateAnimator.duration = 350


        // The entrance grows mainView from 0.3 to full size while fading it in, using one value
        // for scale and alpha.
        val mainAnimator = ValueAnimator.ofFloat(0.3f, 1f)
        mainAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.mainView.scaleX = value
            binding.mainView.scaleY = value
            binding.mainView.alpha = value
        }
        // The overshoot makes mainView briefly grow past full size before settling, so the scale
        // ends at 1 after a small bounce.
        mainAnimator.interpolator = OvershootInterpolator()

        mainAnimator.duration = 300
        mainAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The looping animators start only once the entrance finishes, so the pulses never run
            // while mainView is still growing.
            override fun onAnimationEnd(animation: Animator) {
                animator1.start()
                animator2.start()
                translateAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        mainAnimator.start()
        // The close control stays hidden for 2000 ms, so the user must watch the animation before
        // dismissing.
        lifecycleScope.launch {
            delay(2000)
            binding.dismissView.setVisible()
        }
        binding.titleText.text = cashNumber
        // Shows the task dialog on the activity's fragment manager before dismissing, so it
        // outlives this fragment; dismissAllowingStateLoss avoids a crash if state is already
        // saved.
        binding.firstRing.setOnClickListener {
            val taskDialog = createTaskDialog(StringDecoder.decode("", ""))
            taskDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            dismissAllowingStateLoss()
        }
        binding.dismissView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CashProgressBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()
        // Keeps the screen awake while the dialog is visible, set on every resume.
        requireActivity().setKeepScreenOn(true)
    }
}
