/*
 * Shows a full-screen, non-cancelable reward dialog that plays a sound, writes the configured
 * amount into the points text, fades in the content and then scales in a second layer. Depending
 * on the app's package name, it either requests an ad for slot 1020 or goes straight to a
 * four-step countdown. Ad failures, show errors and ad reports all fall back to that countdown.
 * The continue button is the only exit: it dismisses the dialog and posts two events on the shared
 * EventBus, and the end of the countdown presses it only while it is still clickable.
 */
package app.reward

import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager as AdManager
import app.errors.ApiError as AdError
import BelteRix.AdDisplay as AdFlyweight
import BelteRix.AdShowListener
import app.events.EventReporter as Analytics
import DrariZo.AppConfigManager
import base.BaseDialogFragment as BaseBindingDialog
import databinding.CountdownBinding
import app.sound.SoundPlayer
import app.service.EventBus
import app.service.ServiceLocator
import app.text.StringDecoder
import app.info.CountdownTimer as AdLoader
import app.info.setGone as gone
import app.info.setVisible as visible
import app.wallet.WalletPlaceholder
import app.reward.FirstTaskManager as ZeroFormatter
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdCountdownDialog : BaseBindingDialog<CountdownBinding>() {

   override fun getGravity(): Int = Gravity.TOP

   /**
    * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen width,
    * and the height below fills the screen height the same way.
    */
   override fun getWindowWidth(): Int = -1

   override fun getWindowHeight(): Int = -1

   /**
    * Runs the setup in order: sound, amount text, delayed animations, then the choice between the
    * ad and the countdown, and finally the continue handler.
    */
   override fun initViews() {
      setCancelableOnTouchOutside(false)
      isCancelable = false
      SoundPlayer.play(R.raw.reward_sound)
      val settings = AppConfigManager.getSettingsOrDefault()
      val amount = settings.amount
      // First a zero placeholder as long as each part of the amount, then the real value
      if (amount % 100 == 0) {
         // For an amount of 500, 500 % 100 is 0 and (500 / 100).toString() is "5", so zeros
         // receives a length of 1.
         binding.pointsText.setValue(ZeroFormatter.zeros((amount / 100).toString().length), false)
      } else {
         val re = ((amount / 100f).toString()).split(StringDecoder.decode("", ""))
         binding.pointsText.setValue(ZeroFormatter.zeros(re[0].length) + "." + ZeroFormatter.zeros(re[1].length), false)
      }
      if (amount % 100 == 0) {
         // Integer division by the configured divisor, while the branch below divides as a float.
         // Either result replaces the text written just above.
         binding.pointsText.setValue((amount / AppConfigManager.getSettingsOrDefault().divisor).toString(), false)
      } else {
         binding.pointsText.setValue(((amount/AppConfigManager.getSettingsOrDefault().divisor.toFloat())).toString(), false)
      }
      // Launched in lifecycleScope, so the delayed animation stops when the dialog's lifecycle
      // ends.
      lifecycleScope.launch {
         delay(500L)

         binding.contentView.visible()
         val valueAnimator = ValueAnimator.ofFloat(0.2f, 1f)
         valueAnimator.duration = 150
         valueAnimator.addUpdateListener {
            binding.contentView.alpha = valueAnimator.animatedValue as Float
         }
         valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // The scale step starts only when the fade ends, so the whole sequence takes about 500
            // + 150 + 180 + 250 = 1080 ms from initViews.
            override fun onAnimationEnd(animation: Animator) {
               lifecycleScope.launch {
                  delay(180L)
                  binding.scaleLayer.visible()
                  val scaleAnimator = ValueAnimator.ofFloat(0.7f, 1f)
                  scaleAnimator.duration = 250
                  scaleAnimator.interpolator = LinearInterpolator()
                  scaleAnimator.addUpdateListener {
                     binding.scaleLayer.scaleX = scaleAnimator.animatedValue as Float
                     binding.scaleLayer.scaleY = scaleAnimator.animatedValue as Float
                  }
                  scaleAnimator.start()
               }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
         })
         valueAnimator.start()
      }

      // Only an exact package-name match requests an ad; every other package skips straight to the
      // countdown.
      if (context?.packageName == StringDecoder.decode("", "")) {
         showAd()
      }else{
         loadAd()
      }
      binding.continueButton.setOnClickListener {
         // Turning clickability off first means later taps, and the countdown's automatic click
         // that checks isClickable, do nothing after the first press.
         it.isClickable = false
         dismissAllowingStateLoss()
         val intoPlaceholder = InitPlaceholder()
         // Both events go out with a delay of 0L, the InitPlaceholder event first and the
         // WalletPlaceholder event second.
         ServiceLocator.get(EventBus::class.java)
            .post(InitPlaceholder::class.java.name, intoPlaceholder, 0L)

         val placeholder = WalletPlaceholder()
         ServiceLocator.get(EventBus::class.java)
            .post(WalletPlaceholder::class.java.name, placeholder, 0L)
      }
      setCancelableOnTouchOutside(false)
      isCancelable = false
   }

   /**
    * Shows the countdown text and counts down from 4 in lifecycleScope. The first lambda handles
    * each tick and the trailing lambda runs when the countdown finishes.
    */
   fun loadAd() {
      lifecycleScope.launch {

         binding.countdownText.visible()
         AdLoader.startCountdown(
            4,
            lifecycleScope,
            {
               // A tick of 0 hides the text, and every other tick shows the number followed by a
               // decoded suffix.
               if (it == 0) {
                  binding.countdownText.gone()
               } else {
                  binding.countdownText.text = "$it" + StringDecoder.decode("", "")
               }
            })
         {
            // This check stops a second click if the user already pressed continue.
            if (binding.continueButton.isClickable) {
               binding.continueButton.performClick()
            }
         }
      }
   }

   fun showAd() {
      // Requests slot 1020 in lifecycleScope, and on success shows the ad inside binding.layout.
      AdManager.getInstance().loadAd(
         1020,
         callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
               Analytics.logImpression(getScreenName() + StringDecoder.decode("", ""))
               // Asks for the same slot again as soon as this ad has loaded.
               AdManager.getInstance().refreshAd(
                  1020
               )
               adFlyweight.show(
                  requireActivity(),
                  binding.layout,
                  object : AdShowListener {
                     override fun onAdShown() {
                        Analytics.logAdState(getScreenName() + StringDecoder.decode("", ""))
                     }

                     // Closing the ad only logs an event; unlike the error and report callbacks,
                     // it does not start the countdown.
                     override fun onAdClosed() {
                        Analytics.logAdState(getScreenName() + StringDecoder.decode("", ""))
                     }

                     override fun onAdShowError(adError: AdError) {
                        loadAd()
                     }

                     override fun onAdReported(
                        uuid: String,
                        slotId: Int,
                        platformId: Int,
                        adId: String,
                        price: Long,
                        adActivityTime: Long,
                        requestId: String
                     ) {
                        Analytics.logAdClick(getScreenName() + StringDecoder.decode("", ""))
                        // After a report is logged, the countdown takes over from here, just as it
                        // does on a show error or a load failure.
                        loadAd()
                     }
                  })
            }

            override fun onAdFailed() {
               loadAd()
            }
         }, scope = lifecycleScope)
   }

   override fun getScreenName(): String = StringDecoder.decode("", "")

   override fun getDimAmount(): Float = 0.9f

   override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CountdownBinding =
      CountdownBinding.inflate(inflater, container, false)
}
