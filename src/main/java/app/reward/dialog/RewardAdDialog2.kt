/*
 * Shows a full-window, non-cancelable dialog that offers an ad. Once its appear animation ends, it
 * starts a pulsing continue button, a spinning image and an ad refresh, while a message animation
 * and a countdown run. Tapping continue either dismisses the dialog and opens an app (auto-dismiss
 * mode) or loads an ad with this dialog as the AdLoadCallback. A loaded ad is shown with this
 * dialog as the AdShowListener, and a reported ad starts a task. A matching TaskPositionReward
 * event then opens a reward dialog and closes this one.
 */
package app.reward.dialog

import DrateBex.cancelOnDetach
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ad.view.CountUpListener as MessageUpdateListener
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads.fragment.AdDialogHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import base.BaseDialogFragment as BaseBindingDialogFragment
import DrateBex.createDialogAppearAnimator
import DrateBex.createScaleDownAnimator
import app.service.EventBus
import app.service.ServiceLocator
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.CountdownTimer as AdLoader
import app.info.AppContextHolder
import app.info.setVisible
import app.launch.DeviceBrandHelper
import app.preview.PreviewBindings.RewardAdBinding
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder as Strings
import app.toast.ToastHelper
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createRewardDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RewardAdDialog2 : BaseBindingDialogFragment<RewardAdBinding>(), AdLoadCallback,
    AdShowListener {


    /**
     * Read from the arguments in initViews; chooses the continue-button branch and takes first
     * precedence in getScreenName.
     */
    private var isAutoDismiss = false
    /**
     * Only affects getScreenName, and only when isAutoDismiss is false.
     */
    private var isRewardFlow = false



    override fun getDimAmount(): Float {
        // Zero dim keeps the screen behind the dialog undarkened.
        return 0f
    }

    override fun onAdClosed() {
    }

    override fun onAdShown() {
    }

    override fun onAdShowError(adError: ApiError) {
        ToastHelper.showToast(Strings.decode("", ""))
        notifyHostCancel()
        notifyHostAffirm()
    }

    /**
     * Shows the ad inside rootLayout and passes this dialog, so show errors arrive in
     * onAdShowError.
     */
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        notifyHostAffirm()
        adFlyweight.show2(
            requireActivity(),
            binding.rootLayout,
            this
        )
    }

    override fun onAdFailed() {
        ToastHelper.showToast(Strings.decode("", ""))
        // Re-enables the button that the click handler disabled, so the user can tap again and the
        // countdown completion can click it.
        binding.continueButton.isClickable = true
        notifyHostAffirm()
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
        notifyHostAffirm()
        showDialogText(Strings.decode("", ""))
        // Every ad field except requestId is packed into the AdRecord handed to the task.
        TaskManagerImpl.startTask(
            Strings.decode("", ""),
            AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        )
    }

    override fun getScreenName(): String {
        return if (isAutoDismiss) Strings.decode("", "")
        else if (isRewardFlow) Strings.decode("", "")
        else Strings.decode("", "")
    }


    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
     */
    override fun getWindowWidth(): Int = -1
    override fun getWindowHeight(): Int = -1


    override fun initViews() {
        isAutoDismiss = requireArguments().getBoolean(Strings.decode("", ""), false)
        isRewardFlow = requireArguments().getBoolean(Strings.decode("", ""), false)

        // With both off, the dialog closes only through closeButton, the auto-dismiss branch or a
        // matching reward event.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        val scaleAnimator = createScaleDownAnimator(binding.continueButton)
        // With one value the animator runs from 0 to 360, so at 3000 ms, linear and restarting
        // forever, the image makes one full turn every 3 seconds.
        val rotationAnimator = ValueAnimator.ofFloat(360f).apply {
            addUpdateListener { animatedBy ->
                val rotation = (animatedBy.animatedValue as Float)
                binding.rotatingImage.rotation = rotation
            }
            setInterpolator(LinearInterpolator())
            duration = 3000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.rotatingImage)
        }

        val appearAnim = createDialogAppearAnimator(binding.appearLayer)
        appearAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(p0: Animator) {
            }

            // The button pulse, the rotation and the ad refresh wait until the appear animation
            // has finished.
            override fun onAnimationEnd(p0: Animator) {
                scaleAnimator.start()
                rotationAnimator.start()

                AdSlotManager.getInstance().refreshAd(2001)
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }
        })
        appearAnim.start()


        lifecycleScope.launch {
            delay(250)
            // After the 250 ms delay, the value runs from 0 to 6.66 over 1200 ms, speeding up, and
            // each frame is passed to MessageUpdateListener with messageText and the joined
            // string.
            val f = ValueAnimator.ofFloat(0F, 6.66F)
                .setDuration(1200).apply {
                    val sb = Strings.decode("", "")
                    val theString = Strings.decode("", "")
                    val ending = ""
                    val wholeString = "$sb$theString$ending"
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(MessageUpdateListener(binding.messageText, wholeString))
                }
            f.start()
        }





        // Ticks once per second; when done, shows the close button and continues if still possible
        var second = 4
        // The counter is shown before it is decremented, so the first tick displays 4 and each
        // later tick shows one less.
        AdLoader.tickerFlow(1.toDuration(DurationUnit.SECONDS), max = second)
            .onEach {
                binding.countdownText.text = getString(R.string.format_seconds3, second)
                second--
            }
            .onCompletion {
                binding.closeButton.setVisible()
                setCancelableOnTouchOutside(false)
                setCancelable(false)
                // The automatic click happens only while the button is still clickable, so it is
                // skipped if the user already tapped and no load failure has re-enabled it.
                if (binding.continueButton.isClickable) {
                    binding.continueButton.performClick()
                }
            }
            .launchIn(lifecycleScope)

        binding.continueButton.setOnClickListener {
            // Disabling the button first blocks repeated taps and the countdown's automatic click
            // while this tap is handled.
            it.isClickable = false




            if (isAutoDismiss) {
                Analytics.logTap(Strings.decode("", ""))

                dismissAllowingStateLoss()
                // The `!!` throws if appContext is null, which happens after the dialog has
                // already been dismissed.
                DeviceBrandHelper.openAppWithReference(
                    AppContextHolder.appContext!!,
                    Strings.decode("", ""))
            } else {
                Analytics.logTap(Strings.decode("", ""))
                notifyHostConfirm()
                // The outcome comes back through onAdLoaded or onAdFailed, and the load runs in
                // this dialog's lifecycleScope.
                AdSlotManager.getInstance().loadAd(
                    2000,
                    callback = this@RewardAdDialog2,
                    scope = lifecycleScope
                )
            }

        }

        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }



        // Events are handled on Dispatchers.Main.immediate, and only those whose position equals
        // the decoded string. The reward dialog is shown on the activity's fragment manager before
        // the host is notified and this dialog is dismissed.
        ServiceLocator.get(EventBus::class.java).subscribe<TaskPositionReward>(this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event ->
            if (event.position == Strings.decode("", "")) {
                val rewardData = event.reward
                val dialog = createRewardDialog()
                val fm = requireActivity().supportFragmentManager

                AdDialogHelper.showAdDialog(
                    "",
                    "",
                    fm,
                    "",
                    "",
                    dialog,
                    fm
                )
                notifyHostAffirm()
                notifyHostCancel()
                dismissAllowingStateLoss()
            }
        }
    }

    companion object Factory {
        /**
         * isO is stored under the key that initViews reads into isAutoDismiss, and isOAttach under
         * the key read into isRewardFlow. The dialog should be built here so that requireArguments
         * finds the bundle.
         */
        fun newInstance(isO: Boolean, isOAttach: Boolean): RewardAdDialog2 {
            return RewardAdDialog2().apply {
                arguments = Bundle().apply {
                    putBoolean(Strings.decode("", ""), isO)
                    putBoolean(Strings.decode("", ""), isOAttach)
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RewardAdBinding {
        return RewardAdBinding.inflate(inflater, container, false)
    }
}
