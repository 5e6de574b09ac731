/*
 * A full-screen reward dialog that counts coins up on screen and offers a collect button that
 * loads and shows an ad. newInstance stores the coin count and task position as arguments, and
 * initViews reads them back. The collect tap loads slot 2000 with this dialog as the callback. The
 * impression report starts a task under taskPosition, and a matching TaskPositionReward from the
 * EventBus replays the count with the new reward. Closing scales the coin layer down before the
 * real dismiss, and onDismiss then posts CoinAmount and WalletPlaceholder events; a native ad in
 * slot 1041 loads and shows on its own.
 */
package dialog

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrateBex.createDialogAppearAnimator
import DrateBex.createHandWaveAnimator
import DrateBex.createScaleDownAnimator
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.R
import databinding.CoinRewardBinding
import app.errors.ApiError
import app.service.EventBus
import app.service.ServiceLocator
import LorvaTro.TaskPositionReward
import app.info.setGone
import app.info.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.reward.task.CoinAmount
import app.reward.task.TaskManagerImpl
import app.screen.setKeepScreenOn
import app.task.AdRecord
import app.text.StringDecoder as Strings
import app.toast.ToastHelper
import app.wallet.WalletPlaceholder
import app.reward.dialog.BaseRewardDialog
import app.ad.view.CountUpListener

/**
 * The class is the load and show callback for the collect-button ad only; the native ad in
 * adContainer uses its own anonymous callbacks.
 */
class CoinRewardDialog : BaseRewardDialog<CoinRewardBinding>(), AdLoadCallback, AdShowListener {
    override fun onAdClosed() {
        // After the collect ad closes, slot 1040 is refreshed, not slot 2000 that was just shown.
        refreshPreloadAd()
    }

    override fun onAdShown() = Unit

    /**
     * A show error, a load failure and a successful load each call notifyHostAffirm, which pairs
     * with the notifyHostConfirm made on the collect tap.
     */
    override fun onAdShowError(adError: ApiError) {
        ToastHelper.show(Strings.decode("", ""))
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
        // The impression becomes an AdRecord without requestId and starts the task for
        // taskPosition; the later TaskPositionReward with that same position drives the reward
        // replay.
        showDialogText(Strings.decode("", ""))
        TaskManagerImpl.startTask(
            taskPosition, AdRecord(
                uuid,
                slotId,
                platformId,
                adId,
                price,
                adActivityTime
            )
        )
    }

    override fun onAdFailed() {
        ToastHelper.show(Strings.decode("", ""))
        notifyHostAffirm()
    }

    /**
     * notifyHostAffirm runs before the ad is shown, and the ad is shown into rootLayout with this
     * dialog as listener so the callbacks above get the outcome.
     */
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        notifyHostAffirm()
        adFlyweight.show2(
            requireActivity(),
            binding.rootLayout,
            this
        )
    }

    /**
     * This field is set from arguments in initViews and compared against
     * TaskPositionReward.position.
     */
    private var taskPosition: String = ""

    /**
     * This field starts from arguments and is overwritten by a matching reward; whatever it holds
     * at dismiss time is the amount posted in onDismiss.
     */
    private var coinNum: Int = 0

    override fun getScreenName(): String = Strings.decode("", "")

    /**
     * Zero dim together with MATCH_PARENT size lets the dialog cover the whole window without
     * darkening what is behind it.
     */
    override fun getDimAmount(): Float = 0f

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * The close button is hidden first so it can't be tapped during the 300 ms shrink; the real
     * dismiss is reached only through super in onAnimationEnd, so this override doesn't call
     * itself.
     */
    override fun dismissAllowingStateLoss() {
        binding.closeButton.setGone()
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                binding.coinLayer.scaleX = fraction
                binding.coinLayer.scaleY = fraction
            }
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    super@CoinRewardDialog.dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit

            })
        }.start()
    }

    /**
     * For example, newInstance(50) followed by a reward of 80 posts CoinAmount(80). The listener
     * runs first, then both events are posted with zero delay, before the base dismiss handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        rewardListener?.onReward()
        val coinAmount = CoinAmount(coinNum)
        ServiceLocator.get(EventBus::class.java)
            .postDelayed(CoinAmount::class.java.name, coinAmount, 0)
        val task = WalletPlaceholder()
        ServiceLocator.get(EventBus::class.java)
            .postDelayed(WalletPlaceholder::class.java.name, task, 0)
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // The screen is kept on each time the dialog resumes; nothing here turns it back off.
        requireActivity().setKeepScreenOn(true)
    }

    override fun initViews() {
        // A missing coin argument gives 0, and a missing or null position falls back to the
        // decoded default string.
        coinNum = arguments?.getInt(Strings.decode("", "")) ?: 0
        taskPosition = arguments?.getString(Strings.decode("", "")) ?: Strings.decode("", "")
        // Back press and outside taps can't close the dialog, so the close button path is the only
        // way out.
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        val scaleDown = createScaleDownAnimator(binding.collectButton)
        val handWave = createHandWaveAnimator(
            binding.handView, binding.waveView
        )
        // The collect-button pulse, the hand wave and the refresh of slot 2000 all start only
        // after the appear animation ends.
        createDialogAppearAnimator(binding.coinLayer)
            .apply { addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    scaleDown.start()
                    handWave.start()
                    AdSlotManager.getInstance().refreshAd(2000)
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit

            }) }
            .start()
        // After 250 ms the close button appears and the text counts from 0 to coinNum divided by
        // the ratio; if getRatio returned 100, then 500 coins would count to 5.0 over 1200 ms,
        // accelerating.
        lifecycleScope.launch {
            delay(250L)
            binding.closeButton.setVisible()
            val coinText = binding.coinText
            ValueAnimator.ofFloat(0F, coinNum.toFloat() / TaskManagerImpl.getRatio())
                .setDuration(1200).apply {
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(CountUpListener(
                        coinText,
                        Strings.decode("", "") + Strings.decode("", "") + ""
                    ))
                }.start()
        }
        // Ignore repeated taps within 700 ms
        var lastTime = 0L
        // lastTime lives in this closure, so the 700 ms window applies per dialog; a passing tap
        // notifies the host and then loads slot 2000 scoped to lifecycleScope.
        binding.collectButton.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastTime > 700L) {
                lastTime = SystemClock.elapsedRealtime()
                notifyHostConfirm()
                AdSlotManager.getInstance().loadAd(
                    2000,
                    callback = this@CoinRewardDialog,
                    scope = lifecycleScope
                )
            }
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The native ad at native_ad_width is shown only after a load, and the container is hidden
        // again on a show error or once the impression is reported; a load failure leaves it as it
        // was.
        AdSlotManager.getInstance().loadAd(
            1041,
            resources.getDimension(R.dimen.native_ad_width).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    binding.adContainer.setVisible()
                    adFlyweight.show2(
                        requireActivity(),
                        binding.adContainer,
                        object : AdShowListener {
                            override fun onAdShown(
                            ) = Unit

                            override fun onAdClosed() = Unit

                            override fun onAdShowError(
                                adError: ApiError
                            ) {
                                binding.adContainer.setGone()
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
                                binding.adContainer.setGone()
                            }
                        }
                    )
                }

                override fun onAdFailed() = Unit
            },
            scope = lifecycleScope
        )
        // Replay the coin count when the reward for this task position arrives
        ServiceLocator.get(EventBus::class.java).subscribe(
            this,
            TaskPositionReward::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { taskCompletedMessage: TaskPositionReward ->
            if (taskCompletedMessage.position == taskPosition) {
                // Rewards for other positions are ignored. Delivery runs on Main.immediate, and
                // only while the dialog is at least STARTED.
                notifyHostCancel()
                notifyHostAffirm()
                lifecycleScope.launch {
                    delay(250L)
                    // coinNum is replaced only after the 250 ms delay, and the replay counts from
                    // 0 again over 1000 ms instead of 1200.
                    coinNum = taskCompletedMessage.reward
                    val coinText = binding.coinText
                    ValueAnimator.ofFloat(0F, coinNum.toFloat() / TaskManagerImpl.getRatio())
                        .setDuration(1000).apply {
                            interpolator = AccelerateInterpolator()
                            addUpdateListener(CountUpListener(
                                coinText,
                                Strings.decode("", "") + Strings.decode("", "") + ""
                            ))
                        }.start()
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CoinRewardBinding {
        // The binding is inflated without being attached to the container.
        return CoinRewardBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * A null taskPosition is stored as null, which initViews replaces with its default string.
         */
        fun newInstance(coinNum: Int, taskPosition: String? = null): CoinRewardDialog {
            val dialog = CoinRewardDialog()
            dialog.arguments = Bundle().apply {
                putInt(Strings.decode("", ""), coinNum)
                putString(Strings.decode("", ""), taskPosition)
            }
            return dialog
        }
    }

    /**
     * The refresh asks for slot 1040 at preload_ad_width with a height argument of 0, and only
     * onAdClosed calls it.
     */
    private fun refreshPreloadAd() {
        AdSlotManager.getInstance().refreshAd(
            1040,
            resources.getDimension(R.dimen.preload_ad_width).toInt(),
            0
        )
    }
}
