/*
 * Shows a full-screen, dimmed promo dialog. It plays a sound, pops its content layer in with a
 * scale animation, and counts down on screen before clicking the rate button by itself. The rate
 * button, the install button and the back handler each clear the rate button's clickable flag
 * before dismissing, so the countdown's finish handler skips its own click. Three seconds after
 * setup, a banner is requested for slot 1042 and shown in the ad container once it loads. The
 * delays here run in lifecycleScope, which is cancelled when the fragment is destroyed.
 */
package app.reward

import base.BaseDialogFragment as BaseBindingFragment

import PreviewBindings.PromoDialogBinding
import android.animation.ValueAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrateBex.createScaleBounceAnimator
import app.events.EventReporter.reportEvent
import app.events.EventReporter.reportEvent as reportEventOF
import app.info.CountdownTimer
import app.info.setVisible as visible
import app.sound.SoundPlayer
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.showEntryDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PromoDialog: BaseBindingFragment<PromoDialogBinding>() {
    /**
     * Built lazily, so the SplashAdDialog instance is only created on the first rate click.
     */
    val rateDialog by lazy { SplashAdDialog() }

    override fun initViews() {
        SoundPlayer.play(R.raw.adsbk)

        lifecycleScope.launch {
            // The layer stays hidden for 200 ms. The animator then scales it 0.75 → 1.1 → 1 over
            // 450 ms with linear timing, about 225 ms per segment, which gives an overshoot pop.
            delay(200)
            binding.promoLayer.visible()
            lifecycleScope.launch {
                ValueAnimator.ofFloat(0.75f, 1.1f, 1f).apply {
                    duration = 450
                    interpolator = LinearInterpolator()
                    addUpdateListener { animation ->
                        binding.promoLayer.scaleX = animation.animatedValue as Float
                        binding.promoLayer.scaleY = animation.animatedValue as Float
                    }
                }.start()
            }
        }

        createScaleBounceAnimator(binding.rateButton).start()

        // Counts down from 7, then clicks the rate button if it is still enabled
        CountdownTimer.startCountdown(
            7, lifecycleScope, {
                // Runs with each countdown value and appends a decoded suffix after the number.
                binding.countdownText.text = "$it" + StringDecoder.decode("", "")
            },
            onFinish = {
                if (binding.rateButton.isClickable) {
                    binding.rateButton.performClick()
                }
                reportEventOF(screenName + StringDecoder.decode("", ""))
            }
        )

        lifecycleScope.launch {
            delay(3000L)
            showAd()
        }

        binding.rateButton.setOnClickListener {
            reportEventOF(screenName + StringDecoder.decode("", ""))
            // Cleared before the rate dialog opens, so the countdown cannot trigger this listener
            // a second time.
            binding.rateButton.isClickable = false
            // Shown on the activity's fragment manager, so the rate dialog stays up after this
            // dialog is dismissed on the next line.
            rateDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            dismissAllowingStateLoss()
        }

        binding.installButton.setOnClickListener {
            binding.rateButton.isClickable = false
            reportEventOF(screenName + StringDecoder.decode("", ""))
            // The action is the package name plus a decoded suffix. If context is null, the name
            // becomes "null", and the safe call skips startActivity.
            val intent = Intent("${context?.packageName}${StringDecoder.decode("", "")}")
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.addCategory(StringDecoder.decode("", ""))
            context?.startActivity(intent)
            dismissAllowingStateLoss()
        }
    }

    fun onBackPressed() {
        // Stops the countdown's auto-click from firing during the 300 ms before dismissal.
        binding.rateButton.isClickable = false
        activity?.let {
            it.showEntryDialog()
            // Cleared only when an activity is attached, alongside showing the entry dialog.
            FirstTaskManager.enabled = false
        }

        lifecycleScope.launch {
            // Dismissal waits 300 ms, so the entry dialog is shown before this one closes.
            delay(300)
            dismissAllowingStateLoss()
        }
    }

    fun showAd() {
        reportEvent(screenName + StringDecoder.decode("", ""))
        // Requests slot 1042 with the banner height in pixels, truncated by toInt. The result
        // arrives through the callback.
        AdSlotManager.getInstance().loadAd(
            1042,
            resources.getDimension(R.dimen.banner_height).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    binding.adContainer.visible()
                    adFlyweight.show2(requireActivity(), binding.adContainer, null)
                    // After showing the ad, refreshes the same slot with the same height.
                    AdSlotManager.getInstance().refreshAd(1042, resources.getDimension(R.dimen.banner_height).toInt())
                }

                // A failed load leaves the ad container hidden and unchanged.
                override fun onAdFailed() {

                }

            },
            lifecycleScope
        )

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PromoDialogBinding.inflate(inflater, container, false)

    override fun getScreenName(): String =
        StringDecoder.decode("", "")


    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * A dim amount of 0.8 strongly darkens the window behind the full-screen dialog.
     */
    override fun getDimAmount(): Float =
        0.8f
}
