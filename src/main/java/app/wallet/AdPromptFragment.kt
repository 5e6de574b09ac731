/*
 * Shows a full-screen, non-cancelable ad prompt that plays an entry animation, then lets the user
 * request a slot 2000 ad or close it after a delay. The fragment is both the load callback and the
 * show listener, so a load, a close and a failure each call notifyHostAffirm, while the button tap
 * calls notifyHostConfirm first. When the ad reports, it sets the task reset time and opens a
 * PromptDialog; dismissing that dialog loads a slot 1020 ad and then dismisses this fragment.
 */
package app.wallet

import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.timer.setTimeOut
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrateBex.createDialogAppearAnimator
import DrateBex.createHandWaveAnimator
import DrateBex.createScaleDownAnimator
import DrariZo.ActivityListener
import base.BaseDialogFragment as BaseBindingDialogFragment
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.setVisible
import app.info.startOfHour
import app.brivelin.EventLogger
import app.preview.PreviewBindings.AdPromptBinding
import app.reward.task.TaskManagerImpl
import app.session.TimeTracker
import app.text.StringDecoder
import java.util.concurrent.TimeUnit

//广告弹窗界面
class AdPromptFragment : BaseBindingDialogFragment<AdPromptBinding>(), AdLoadCallback,
    AdShowListener {

    /**
     * Read once from the arguments on first use, and false when there are no arguments. When true,
     * the PromptDialog path clears dismissListener before dismissing.
     */
    private val onlyCloseDialog by lazy {
        arguments?.getBoolean(StringDecoder.decode("", "")) ?: false
    }

    override fun onAdShown() {
    }

    override fun onAdClosed() {
        notifyHostAffirm()
    }

    override fun onAdShowError(adError: ApiError) {
    }

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        notifyHostAffirm()
        adFlyweight.show2(requireActivity(), binding.adContainer, this)
    }

    override fun onAdFailed() {
        notifyHostAffirm()
        EventLogger.logError("", "", ToastUtil.instance)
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

        // zeroTime becomes the startOfHour value of now plus TimeUnit.DAYS.toMillis(1), which is
        // 86,400,000 ms. For example, a start of hour of 1,000 ms gives 86,401,000.
        val currentTime = TimeTracker.currentTimeMillis()

        //设置重置时间
        TaskManagerImpl.zeroTime = currentTime.startOfHour() + TimeUnit.DAYS.toMillis(1)

        val hostActivity = activity
        // activity is null once the fragment is detached, so in that case no dialog is shown.
        if (hostActivity != null) {
            val promptDialog = PromptDialog()
            promptDialog.dismissListener = object : ActivityListener {
                override fun onActivity(activity: FragmentActivity) {
                    // The load runs in the process-wide lifecycle scope, not this fragment's.
                    // show2 gets a null listener, so this fragment's show callbacks do not run for
                    // that ad.
                    AdSlotManager.getInstance().loadAd(1020,
                        callback = object : AdLoadCallback {
                            override fun onAdLoaded(adFlyweight: AdDisplay) {
                                adFlyweight.show2(activity, binding.adContainer, null)
                            }

                            override fun onAdFailed() {
                            }
                        },
                        scope = ProcessLifecycleOwner.get().lifecycleScope)

                    if (onlyCloseDialog) {
                        dismissListener = null
                    }
                    // The state-loss variant allows dismissal even after the host has saved its
                    // state.
                    dismissAllowingStateLoss()
                }
            }

            promptDialog.show(hostActivity.supportFragmentManager, StringDecoder.decode("", ""))
        }

    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * Nothing behind the window is dimmed; the window matches the parent in both width and height.
     */
    override fun getDimAmount(): Float {
        return  0f
    }

    override fun getWindowHeight(): Int {
        return android.view.WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return android.view.WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun initViews() {
        // Back presses and outside taps do not close the prompt.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        startAnimations()

        binding.watchAdButton.setOnClickListener {
            EventReporter.logTap(StringDecoder.decode("", ""))
            notifyHostConfirm()

            // The load is tied to this fragment's lifecycleScope. Its result arrives in onAdLoaded
            // or onAdFailed above.
            AdSlotManager.getInstance().loadAd(2000, callback = this, scope = lifecycleScope)

        }

        /**
         * 延时显示关闭按钮
         */
        setTimeOut(3) { binding.closeButton.setVisible() }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun startAnimations() {
        val scaleDownAnimator = createScaleDownAnimator(binding.mainIcon)

        val handWaveSet = createHandWaveAnimator(
            binding.handIcon, binding.waveIcon
        )

        val scaleUpAnimator = createDialogAppearAnimator(
            binding.contentLayer
        )

        scaleUpAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The icon scale-down, the hand wave and the slot 2000 refresh begin only when the
            // content layer's appear animation ends.
            override fun onAnimationEnd(animation: Animator) {
                scaleDownAnimator.start()
                handWaveSet.start()

                AdSlotManager.getInstance().refreshAd(2000)

            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        scaleUpAnimator.start()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdPromptBinding {
        return AdPromptBinding.inflate(inflater, container, false)
    }
}
