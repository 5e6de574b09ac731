package app.wallet

import DrateBex.cancelOnDetach
import base.BaseDialogFragment as BaseBindingDialog
import app.databinding.DialogCashBinding
import app.account.AccountManager as AccountStore
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.ads2.AdSlotManager
import app.events.EventReporter as Analytics
import app.info.setVisible
import app.screen.ScreenHelper
import app.session.TimeTracker
import app.text.StringDecoder
import calendar.CalendarHelper
import com.app.mobile.ui.core.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CashSuccessDialog : BaseBindingDialog<DialogCashBinding>() {

    var cashNum = StringDecoder.decode("","")

    override fun getScreenName(): String = StringDecoder.decode("","")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogCashBinding =
        DialogCashBinding.inflate(inflater, container, false)

    override fun getDimAmount(): Float = 0.9f

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT


    /**
     * Runs the animation timeline from the moment the view is set up. The fade plays from 0 to 210
     * ms, grow and alpha from 210 to 450 ms, and bounce from 450 to 690 ms. The button appears and
     * fades in from 990 to 1050 ms, after which the pulse repeats.
     */
    override fun initViews() {
        AdSlotManager.getInstance().refreshAd(2000)

        // The key must be the same one newInstance writes under. The fallback applies when
        // arguments are absent or the stored value is null, which happens when newInstance was
        // called with null.
        cashNum = arguments?.getString(StringDecoder.decode("","")) ?: StringDecoder.decode("","")

        // Both flags are cleared, so neither an outside touch nor the back action closes the
        // dialog. The confirm button's handler is the way out shown here.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        val resp = AccountStore.instance.userInfo

        // userInfo may be null. In that case the nickname text is set to null and the view shows
        // nothing.
        binding.nicknameText.text = resp?.nickname
        binding.titleText.text = getString(R.string.dialog_cash_title)
        binding.dateText.text = TimeTracker.instance.formatNow()

        // Entry animation chain: fade -> grow -> bounce -> button fade-in -> pulse
        val pulseAnimator = ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener { animator ->
                val scale = animator.animatedValue as Float
                binding.confirmButton.scaleX = scale
                binding.confirmButton.scaleY = scale
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.confirmButton)
            duration = 350L
        }

        // No interpolator is set, so ValueAnimator's default easing applies. The button goes from
        // half to full opacity in 60 ms.
        val fadeInAnimator = ValueAnimator.ofFloat(0.5f, 1f).apply {
            addUpdateListener { animator ->
                binding.confirmButton.alpha = animator.animatedValue as Float
            }
            duration = 60L


            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {

                    pulseAnimator.start()
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }


        // The value passes linearly through 1, 0.8 and 1, so bounceView is smallest (0.8) at 120
        // ms of its 240 ms run.
        val bounceAnimator = ValueAnimator.ofFloat(1f, 0.8f, 1f).apply {
            addUpdateListener { animator ->
                binding.bounceView.scaleX = animator.animatedValue as Float
                binding.bounceView.scaleY = animator.animatedValue as Float
            }
            interpolator = LinearInterpolator()
            duration = 240L

            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // Launching in lifecycleScope means the 300 ms wait and the button update are
                    // cancelled if the dialog's lifecycle is destroyed first. This keeps the
                    // binding from being touched after teardown.
                    lifecycleScope.launch {
                        delay(300L)
                        binding.confirmButton.setVisible()
                        fadeInAnimator.start()
                    }

                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }


        // growView starts at three times its size and shrinks to normal over the same 240 ms that
        // alphaAnimator uses. The two end together, and only this one chains on to the bounce.
        val growAnimator = ValueAnimator.ofFloat(3f, 1f).apply {
            addUpdateListener { animator ->
                binding.growView.scaleX = animator.animatedValue as Float
                binding.growView.scaleY = animator.animatedValue as Float
            }
            interpolator = LinearInterpolator()
            duration = 240L

            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    bounceAnimator.start()
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }

        // Has no end listener, so it runs in parallel with growAnimator and triggers nothing.
        val alphaAnimator = ValueAnimator.ofFloat(0.1f, 1f).apply {
            addUpdateListener { animator ->
                binding.growView.alpha = animator.animatedValue as Float
            }
            interpolator = LinearInterpolator()
            duration = 240L

        }

        // The only animator started directly, so it is the head of the chain. Every later animator
        // runs only because each end callback starts the next one.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animator ->
                binding.fadeView.alpha = animator.animatedValue as Float
            }
            interpolator = LinearInterpolator()
            duration = 210L

            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    growAnimator.start()
                    alphaAnimator.start()
                    binding.growView.setVisible()
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }

        // The dialog is dismissed before the calendar work. dismissAllowingStateLoss lets the
        // dismiss go through even if the host's state has already been saved.
        binding.confirmButton.setOnClickListener {
            dismissAllowingStateLoss()

            if (CalendarHelper.hasCalendarPermissions(activity))
                // GlobalScope on the IO dispatcher is not tied to this dialog. The event writing
                // continues after the dismiss above.
                GlobalScope.launch(Dispatchers.IO) {
                    CalendarHelper.addWeeklyEvents(activity, true)
                }
            else {
                // Without permission, no events are added on this click. The request is made and
                // an analytics event is recorded instead.
                CalendarHelper.requestCalendarPermissions(activity)
                Analytics.trackEvent(StringDecoder.decode("",""))
            }
        }
    }

    /**
     * Full screen is reapplied on every resume, for example after the permission prompt or another
     * screen has covered the dialog.
     */
    override fun onResume() {
        super.onResume()
        ScreenHelper.setFullScreen(requireActivity(), true)
    }

    companion object {
        /**
         * Stores cashNum under the key that initViews reads back. A null value is stored as null,
         * and initViews then falls back to its default.
         */
        fun newInstance(cashNum: String?) = CashSuccessDialog().apply {
            arguments = Bundle().apply {
                putString(StringDecoder.decode("",""), cashNum)
            }
        }
    }
}
