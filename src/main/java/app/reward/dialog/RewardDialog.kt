/*
 * Shows a full-screen reward popup that cannot be cancelled by the user. It pops in, counts a coin
 * amount up from zero, shows the account's coin balance and loads an ad into a card. newInstance
 * puts the coin count into the arguments bundle that initViews reads. Closing first plays a shrink
 * animation and only then really dismisses. onDismiss then posts the count on the event bus, keyed
 * by the CoinAmount class name.
 */
package app.reward.dialog

import DrateBex.cancelOnDetach
import base.BaseDialogFragment
import app.service.EventBus
import app.service.ServiceLocator
import PreviewBindings.RewardDialogBinding
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import app.account.AccountManager as AccountStore
import app.ad.view.CountUpListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.info.formatDouble
import app.info.setGone
import app.info.setVisible
import app.reward.task.CoinAmount
import app.screen.setTitleBarEnable
import app.text.StringDecoder as Strings
import androidx.lifecycle.lifecycleScope
import BelteRix.AdDisplay
import com.app.mobile.ui.core.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialog : BaseDialogFragment<RewardDialogBinding>() {
    /**
     * Read from the arguments in initViews; the same value is posted as the reward when the dialog
     * is dismissed.
     */
    private var coinCount = 0
    override fun getScreenName(): String =
        Strings.decode("", "")

    override fun getWindowWidth(): Int =
        WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float =
        0.0f

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
        return RewardDialogBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // With no arguments, or no such key, this is 0, so both the count-up and the posted
        // CoinAmount use zero.
        coinCount = arguments?.getInt(Strings.decode("", "")) ?: 0

        // With both flags off, back presses and outside taps cannot close the dialog; the close
        // view, which runs the exit animation, is the way out shown here.
        isCancelableOnTouchOutside=false
        isCancelable=false
        // Pop-in scale goes from 0.8 up to 1.1 and back to 1.0 over 500 ms, overshooting before it
        // settles.
        val valueAnimator = ValueAnimator.ofFloat(0.8f, 1.1f, 1.0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.frameView.scaleX=value
                binding.frameView.scaleY=value
            }
            duration = 500
        }
        valueAnimator.start()

        // Turns a full 360 degrees every 3.5 s at constant speed and repeats with no end of its
        // own.
        val rotateAnim = ObjectAnimator.ofFloat(binding.rotatingView, Strings.decode("", ""), 360f).apply {
            duration = 3500
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.rotatingView)
        }
        rotateAnim.start()

        lifecycleScope.launch {
            // The close button appears after 250 ms, halfway through the 500 ms pop-in.
            delay(250)
            binding.closeView.setVisible()

            // Count the reward up from zero in the text view
            val countView = binding.countView
            val number: Number = coinCount
            // Runs from 0 to coinCount over 700 ms, so 50 coins shows values climbing from 0 to
            // 50, each frame written by CountUpListener with the built format.
            val countAnimator = ValueAnimator.ofFloat(0f, number.toFloat()).setDuration(700)
            val format = Strings.decode("", "") + Strings.decode(if (number is Float) "" else "", "") + 'f'
            // Starts slowly and speeds up toward the final figure.
            countAnimator.interpolator = AccelerateInterpolator()
            countAnimator.addUpdateListener(CountUpListener(countView, format))
            countAnimator.start()

            val userInfo = AccountStore.instance.userInfo

            // Task gold plus cb gold; null when no user info is loaded, and then the converted
            // figure falls back to 0.
            val total = userInfo?.let {
                it.taskGold + it.cbGold
            }

            // The second figure is the total divided by 10000.0, so 12345 coins gives 1.2345
            // before formatDouble(2).
            binding.messageView.text =getString(R.string.coin_balance_format,total.toString(),
                (total?:0).div(10000.0).formatDouble(2))

        }
        binding.closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // getDimension returns pixels as a Float; toInt truncates it for the ad request.
        val getDimension = this@RewardDialog.resources.getDimension(R.dimen.reward_ad_size)

        // On load the card is made visible before the ad is shown into it, and DialogAdListener
        // hides it again on a show error or a report.
        AdSlotManager.getInstance().loadAd(1040,getDimension.toInt(),0, object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                binding.adCardView.setVisible()
                adFlyweight.show(
                    requireActivity(),
                    binding.adCardView,
                    DialogAdListener(this@RewardDialog)
                )
            }

            override fun onAdFailed() {
            }
        },lifecycleScope)

    }

    /**
     * Hides the close view so it cannot be tapped again, shrinks the frame from 1 to 0 over 300
     * ms, and only then dismisses.
     */
    override fun dismissAllowingStateLoss() {
        binding.closeView.setGone()
        val valueAnimator = ValueAnimator.ofFloat(1.0f, 0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.frameView.scaleX=value
                binding.frameView.scaleY=value
            }
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // super@RewardDialog reaches the base dismissal; calling this class's override
                    // here would start the shrink animation again.
                    super@RewardDialog.dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        valueAnimator.start()
    }

    /**
     * The reward is posted on every dismissal, whatever closed the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val coinAmount = CoinAmount(coinCount)
        val eventBus = ServiceLocator.get(EventBus::class.java)
        val name = CoinAmount::class.java.name
        eventBus.post(name, coinAmount, 0L)
    }

    override fun onResume() {
        super.onResume()
        // Each resume turns the title bar back on in the host activity.
        requireActivity().setTitleBarEnable(true)
    }

    companion object Factory {
        /**
         * The coin count travels in the arguments bundle, which initViews reads when the views are
         * set up.
         */
        fun newInstance(coinNum: Int): RewardDialog {
            return RewardDialog().apply {
                arguments = Bundle().apply {
                    putInt(Strings.decode("", ""), coinNum)
                }
            }
        }
    }
}
