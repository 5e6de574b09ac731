/*
 * Shows a full-screen, undimmed withdraw screen for one WithdrawItem, which travels to the
 * fragment as a JSON string in its arguments. In initViews the item is parsed, OAuthError events
 * from the EventBus are forwarded to WeChatLoginManager with this dialog as the ActionListener,
 * and a pop-in animation runs whose end starts three endless loops. When the user taps withdraw
 * while logged in, a LoadingDialogFragment is shown and its listener loads ad slot 2000. Once the
 * ad reports, WalletManager submits the withdrawal, and a success opens a cash dialog before this
 * one closes. When the user is logged out, the tap starts a WeChat login, either directly or
 * behind a confirm dialog depending on the app channel.
 */
package app.wallet.withdraw

import DrateBex.cancelOnDetach
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.account.ActionListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.auth.OAuthError
import app.auth.WeChatLoginManager
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.roundFloat
import app.brivelin.EventLogger
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import app.wallet.LoadingDialogFragment
import app.wallet.WalletManager
import app.wallet.EmpowerFragment as WithdrawDialog
import app.wallet.WithdrawErrorCode
import app.wallet.WithdrawItem
import app.wallet.fromJson
import app.wallet.toJson
import app.wallet.WithdrawSuccessListener
import com.app.mobile.ui.core.createCashDialog
import com.app.mobile.ui.core.getAppChannel
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.service.EventBus
import app.service.ServiceLocator
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import base.BaseDialogFragment as BaseBindingDialogFragment
import app.databinding.WithdrawLoadingBinding
import kotlinx.coroutines.Dispatchers

/**
 * The ActionListener callbacks below are reached through the listener passed to
 * WeChatLoginManager.handleLoginResponse in initViews, so onAccept and onDecline are how login
 * outcomes come back to this dialog.
 */
class WithdrawLoadingDialog : BaseBindingDialogFragment<WithdrawLoadingBinding>(), ActionListener {
    override fun getScreenName() = StringDecoder.decode("", "")

    companion object {
        // The item is stored as a JSON string in the argument Bundle rather than kept in a field,
        // so it can be read back by initViews even after the fragment is recreated.
        fun newInstance(walletItemData: WithdrawItem): WithdrawLoadingDialog {
            val dialog =
                WithdrawLoadingDialog()
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode("", ""), walletItemData.toJson().toString())
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Stays null until initViews parses the arguments; the withdraw submission later dereferences
     * it with !!.
     */
    private var walletItemData: WithdrawItem? = null

    override fun onAccept() {
notifyHostCancel()
    }

    /**
     * A declined login notifies the host and then logs an error toast, while an accepted one only
     * notifies the host.
     */
    override fun onDecline() {
notifyHostCancel()
EventLogger.logErrorToast("", "", ToastUtil)    }

    override fun onLearnMore() {
    }

    override fun onDismissed() {
    }
    /**
     * Together with the zero dim amount below, the window covers the whole screen without
     * darkening what lies behind it.
     */
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT // 占满宽度
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun initViews() {
        // The argument written by newInstance is parsed back here, before any click listener is
        // attached, so a withdraw tap always sees the parsed value.
        walletItemData = fromJson(arguments?.getString(StringDecoder.decode("", "")))

        // Observe login results delivered through the event bus
        val loginState = Lifecycle.State.CREATED
        // Login responses are dropped if the fragment has no activity; otherwise the activity is
        // cast to BaseActivity, which WeChatLoginManager requires.
        val onLoginEvent: (OAuthError) -> Unit = { event ->
            activity?.let { activity ->
                WeChatLoginManager.handleLoginResponse(
                    activity as BaseActivity,
                    event,
                    this
                )
            }
        }
        val dispatcher = Dispatchers.Main.immediate
        val eventBus = ServiceLocator.get(EventBus::class.java)
        // The observer is bound to this fragment with Lifecycle.State.CREATED and delivers on
        // Dispatchers.Main.immediate, so the handler runs on the main thread and can touch the
        // activity directly.
        eventBus.observeEvent(this, OAuthError::class.java.name, loginState, dispatcher, false, onLoginEvent)

        // No duration is set, so the ValueAnimator default applies. REVERSE makes the button pulse
        // 1.0 to 0.9 and back, and this loop starts only from appearAnim's end callback.
        val scaleAnim = ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            addUpdateListener { animation -> updateScale(animation) }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.root)
        }

        // Linear interpolation with RESTART keeps the loading ring turning at a constant speed
        // toward 360 degrees every 3000 ms, without easing at each cycle boundary.
        val rot4Anim = ValueAnimator.ofFloat(360.0f).apply {
            addUpdateListener { animation -> updateRotation(animation) }
            interpolator = LinearInterpolator()
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.root)
        }

        // Alpha runs 0.2 to 1.0 in 800 ms and back again, so one full blink takes 1600 ms; all
        // three dots share this value and blink in unison.
        val alphaAnim3 = ValueAnimator.ofFloat(0.2f, 1.0f).apply {
            addUpdateListener { animation ->
                updateAlpha(animation)
            }

            setDuration(800)
            setRepeatMode(ValueAnimator.REVERSE)
            setRepeatCount(ValueAnimator.INFINITE)
            cancelOnDetach(binding.root)
        }

        // The entrance grows the center icon from 0.3 to 1.0 in 300 ms; OvershootInterpolator
        // pushes the value briefly past 1.0 before it settles.
        val appearAnim = ValueAnimator.ofFloat(0.3f, 1.0f).apply {
            addUpdateListener { animation ->
                updateScaleAndAlpha(animation)
            }
            interpolator = OvershootInterpolator()
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // The three loops start only once the entrance finishes, so they never run while
                // the icon is still popping in.
                override fun onAnimationEnd(animation: Animator) {
                    scaleAnim.start()
                    rot4Anim.start()
                    alphaAnim3.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }

        appearAnim.start()

        binding.closeButton.setOnClickListener { v -> onCloseClick(v) }
        binding.withdrawButton.setOnClickListener { v -> onWithdrawClick(v) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WithdrawLoadingBinding {
        return WithdrawLoadingBinding.inflate(inflater, container, false)
    }

    private fun updateScale(animation: ValueAnimator) {
        val scale = animation.getAnimatedValue() as Float
        binding.withdrawButton.setScaleX(scale)
        binding.withdrawButton.setScaleY(scale)
    }

    private fun updateRotation(animation: ValueAnimator) {
        val rotation = animation.getAnimatedValue() as Float
        binding.loadingRing.setRotation(rotation)
    }

    private fun updateAlpha(animation: ValueAnimator) {
        val alpha = animation.getAnimatedValue() as Float
        binding.dotOne.setAlpha(alpha)
        binding.dotTwo.setAlpha(alpha)
        binding.dotThree.setAlpha(alpha)
    }

    /**
     * One animated value drives both scale and alpha, so the icon fades in as it grows; at the
     * start it is at 0.3 size and 0.3 opacity.
     */
    private fun updateScaleAndAlpha(animation: ValueAnimator) {
        val scale = animation.getAnimatedValue() as Float
        binding.centerIcon.setScaleX(scale)
        binding.centerIcon.setScaleY(scale)

        binding.centerIcon.setAlpha(scale)
    }

    private fun onCloseClick(v: View) {
        // dismissAllowingStateLoss lets the dialog close even if the host has already saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    private fun onWithdrawClick(v: View) {
        // A logged-in user goes straight into the ad-then-withdraw flow, and anyone else is sent
        // to login first.
        if (AccountManager.instance.isLoggedIn()) {
            showDialogText(StringDecoder.decode("", ""))
            val loadingDialog = LoadingDialogFragment()
            // The ad request is placed in the loading dialog's listener rather than made here, and
            // it uses the FragmentActivity that the listener receives to show the ad.
            loadingDialog.dismissListener = object :
                ActivityListener {
                override fun onActivity(activity: FragmentActivity) {
                    // Slot 2000 is the same id that refreshAd uses after the loading dialog is
                    // shown; the fragment's lifecycleScope is passed in as the scope for the load.
                    AdSlotManager.getInstance().loadAd(
                        2000,
                        callback = object : AdLoadCallback {
                            override fun onAdLoaded(adDisplay: AdDisplay) {
                                if (activity != null) {
                                    adDisplay.show2(
                                        activity,
                                        binding.rootLayout,
                                        object : AdShowListener {
                                            // The withdrawal is submitted only from this reporting
                                            // callback, not from onAdShown or onAdClosed, and none
                                            // of the reported ad fields are used.
                                            override fun onAdReported(
                                                uuid: String,
                                                slotId: Int,
                                                platformId: Int,
                                                adId: String,
                                                price: Long,
                                                adActivityTime: Long,
                                                requestId: String
                                            ) {
                                                WalletManager.instance.submitWithdraw(
                                                    walletItemData!!,
                                                    object : WithdrawSuccessListener{
                                                        override fun onWithdrawSucceeded(
                                                            withdrawErrorCode: WithdrawErrorCode,
                                                            withdrawItemData: WithdrawItem
                                                        ) {
                                                            // Only WithdrawErrorCode.SUCCESS counts as success;
                                                            // any other code takes the failure branch, which
                                                            // notifies the host, logs an error toast and closes.
                                                            if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
                                                                notifyHostCancel()
                                                                this@WithdrawLoadingDialog.activity?.let {
                                                                    // The shown amount is the returned item's cash
                                                                    // divided by TaskManagerImpl's ratio and then passed
                                                                    // through roundFloat(1). It is shown on the
                                                                    // activity's fragment manager so that it outlives
                                                                    // this dialog.
                                                                    createCashDialog((withdrawItemData!!.cash / TaskManagerImpl.instance.ratio).roundFloat(1).toString())
                                                                        .show(
                                                                            it.supportFragmentManager,
                                                                            StringDecoder.decode("", "")
                                                                        )
                                                                }
                                                                // The withdraw dialog closes only after the cash
                                                                // dialog has been handed to the activity's fragment
                                                                // manager.
                                                                dismissAllowingStateLoss()
                                                            }else{
                                                                notifyHostCancel()
                                                                EventLogger.logErrorToast("", "", ToastUtil)
                                                                dismissAllowingStateLoss()
                                                            }
                                                        }
                                                    })

                                            }

                                            override fun onAdShown() {
                                            }

                                            override fun onAdClosed() {
                                            }

                                            // When the ad fails to show, no withdrawal is
                                            // submitted and this dialog stays open, so the user
                                            // can tap withdraw again.
                                            override fun onAdShowError(adError: ApiError) {
                                                notifyHostCancel()
                                                EventLogger.logErrorToast("", "", ToastUtil)
                                            }
                                        })
                                }
                            }

                            // Failing to load the ad has the same effect: the host is notified, an
                            // error toast is logged and no withdrawal is made.
                            override fun onAdFailed() {
                                notifyHostCancel()
                                EventLogger.logErrorToast("", "", ToastUtil)
                            }

                        },
                        scope = lifecycleScope
                    )
                }
            }

            // refreshAd is called right after the loading dialog is shown, on the same slot that
            // its listener later loads.
            loadingDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            AdSlotManager.getInstance().refreshAd(2000)
        } else {
            // The app channel decides whether the user sees an authorization confirm dialog first
            // or goes straight into WeChat login.
            if(getAppChannel()!=StringDecoder.decode("", "")){
                val authConfirmDialog = WithdrawDialog()
                authConfirmDialog.onclickEmpowerListener = object : WithdrawDialog.OnclickEmpowerListener {
                    // The click is logged before the login starts, and the confirm dialog is
                    // dismissed afterwards. The login result comes back through the OAuthError
                    // observer set up in initViews.
                    override fun onEmpower() {
                        EventReporter.logClick(StringDecoder.decode("", ""))
                        WeChatLoginManager.login((authConfirmDialog.requireActivity() as BaseActivity))
                        authConfirmDialog.dismissAllowingStateLoss()
                    }

                    override fun cancel() {
                        authConfirmDialog.dismissAllowingStateLoss()
                    }
                }

                authConfirmDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }else{
                // This path skips the confirm dialog and starts login from this fragment's
                // activity, which must be a BaseActivity.
                WeChatLoginManager.login((requireActivity() as BaseActivity))
            }

        }
    }
}
