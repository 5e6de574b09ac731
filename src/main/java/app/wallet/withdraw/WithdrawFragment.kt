/*
 * Shows a full-screen, undimmed withdrawal dialog for one WithdrawItem that is passed in as JSON
 * through the fragment arguments, so it should be built with newInstance. Logged-in users who tap
 * the button see a loading dialog; when it hands back an activity, ad slot 2000 is loaded into
 * adContainer, and the withdrawal is submitted once the ad reports. Guests either get an
 * authorization prompt, if a user id exists, or go straight to WeChat login. OAuth errors from the
 * event bus are routed to WeChatLoginManager with this fragment as the ActionListener, whose
 * accept and decline callbacks notify the host.
 */
package app.wallet.withdraw

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.account.ActionListener
import BelteRix.AdDisplay
import BelteRix.NullCheckHelper as AdReporter
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.auth.OAuthError
import app.auth.WeChatLoginManager
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import base.BaseDialogFragment
import app.service.EventBus
import app.service.ServiceLocator
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.roundFloat
import app.brivelin.EventLogger.logError as reportError
import app.reward.task.TaskManagerImpl
import app.sound.SoundPlayer
import app.wallet.EmpowerFragment
import app.wallet.EmpowerFragment.OnclickEmpowerListener
import app.wallet.LoadingDialogFragment
import app.wallet.WalletManager
import app.wallet.WithdrawErrorCode
import app.wallet.WithdrawItem
import app.wallet.fromJson
import app.wallet.toJson
import app.wallet.WithdrawSuccessListener
import app.wallet.withdraw.PreviewBindings.WithdrawBinding
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createCashDialog
import com.app.mobile.ui.core.getUserId
import kotlinx.coroutines.Dispatchers

class WithdrawFragment : BaseDialogFragment<WithdrawBinding>(), ActionListener {
    
    /**
     * Decoded from the arguments in initViews; the withdraw callback later dereferences it with
     * !!, so it must be set before the button can be tapped.
     */
    private var itemData: WithdrawItem? = null
    
    companion object Factory {
        /**
         * Serializes the item to JSON and stores it under the same argument key that initViews
         * reads, so the item survives fragment recreation.
         */
        fun newInstance(walletItemData: WithdrawItem): WithdrawFragment {
            val fragment = WithdrawFragment().apply {
                arguments = Bundle().apply {
                    putString("", walletItemData.toJson().toString())
                }
            }
            return fragment
        }
    }
    
    override fun getScreenName(): String = ""


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WithdrawBinding = WithdrawBinding.inflate(inflater, container, false)

    /**
     * Nothing extra happens on dismissal; host notification is done explicitly through
     * notifyHostCancel in each outcome branch.
     */
    override fun onDismissed() {
    }
    
    override fun getWindowWidth(): Int =
        WindowManager.LayoutParams.MATCH_PARENT
    
    override fun getWindowHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT
    
    /**
     * With zero dim and MATCH_PARENT in both directions, the dialog covers the screen and its own
     * background images provide the visual backdrop.
     */
    override fun getDimAmount(): Float =
        0f

    override fun initViews() {
        // Reads the JSON string back under the key used by newInstance and decodes it.
        itemData = fromJson(this.arguments?.getString(""))
        // 设置提现金额
        if (itemData?.cash != 0) {
            binding.amountText.text =
                ((itemData?.cash ?: 30).toFloat() / TaskManagerImpl.taskManager.getRatio()).toString()
        }
        // Subscribes for OAuthError events bound to this fragment's lifecycle at CREATED and
        // delivered on the main dispatcher, so login results that arrive while the dialog is open
        // are handled here.
        ServiceLocator.get(EventBus::class.java).subscribe<OAuthError>(
            this@WithdrawFragment, OAuthError::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event ->
            activity?.let {
                // The host activity is cast to BaseActivity, so this dialog assumes it is shown
                // from a BaseActivity.
                WeChatLoginManager.handleLoginResponse(
                    it as BaseActivity,
                    event, this@WithdrawFragment
                )
            }
        }
        // 添加脉冲动画
        val pulseAnimator = ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener { animator ->
                val scale = animator.animatedValue as Float
                binding.withdrawButton.scaleX = scale
                binding.withdrawButton.scaleY = scale
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        
        // 添加入场动画
        val entranceAnimator = ValueAnimator.ofFloat(0.3f, 1f).apply {
            // Scale and alpha are driven by the same value, so entranceView grows from 30% size
            // and fades in together; the overshoot briefly pushes it past full size.
            addUpdateListener { animator ->
                val scale = animator.animatedValue as Float
                binding.entranceView.scaleX = scale
                binding.entranceView.scaleY = scale
                binding.entranceView.alpha = scale
            }
            interpolator = OvershootInterpolator()
            duration = 300
        }
        // Only the entrance animation is started here.
        entranceAnimator.start()
        
        // 关闭按钮
        binding.closeButton.setOnClickListener {dismissAllowingStateLoss()}
        // Logged-in and guest users get different top, bottom and button artwork and a different
        // sound, chosen once when the views are set up.
        if (AccountManager.isLoggedIn()) {
            binding.topImage.setImageResource(R.drawable.withdraw_top_bg_login)
            binding.bottomImage.setImageResource(R.drawable.withdraw_bottom_bg_login)
            binding.withdrawButton.background = resources.getDrawable(R.drawable.withdraw_btn_bg_login)
            SoundPlayer.play(R.raw.withdraw_sound_login)
        } else {
            binding.topImage.setImageResource(R.drawable.withdraw_top_bg_guest)
            binding.bottomImage.setImageResource(R.drawable.withdraw_bottom_bg_guest)
            binding.withdrawButton.background =
                resources.getDrawable(R.drawable.withdraw_btn_bg_guest)
            SoundPlayer.play(R.raw.withdraw_sound_guest)
        }

        // 领取按钮
        binding.withdrawButton.setOnClickListener {
            // The login state is checked again at click time, so logging in while the dialog is
            // open switches the button to the ad-and-withdraw path.
            if (AccountManager.isLoggedIn()) {
                showDialogText("")
                // This listener is not run directly; it is handed to the loading dialog, and the
                // ad load starts only when that dialog calls onActivity.
                var adShowCallback = object : ActivityListener {
                    override fun onActivity(activity: FragmentActivity) {
                        // Ad slot 2000 is loaded within this fragment's lifecycleScope; the two
                        // zero arguments are passed through unchanged.
                        AdSlotManager.getInstance().loadAd(2000, 0, 0, object : AdLoadCallback {
                            override fun onAdLoaded(adDisplay: AdDisplay) {
                                if (activity != null) {
                                    // The ad is rendered into adContainer inside this dialog;
                                    // showing and closing the ad need no handling here.
                                    adDisplay.show2(
                                        activity, binding.adContainer,
                                        object : AdShowListener {
                                            override fun onAdShown() {
                                            }

                                            override fun onAdClosed() {
                                            }

                                            // If the ad cannot be shown, no withdrawal is
                                            // attempted; the host is notified and an error is
                                            // reported.
                                            override fun onAdShowError(adError: ApiError) {
                                                notifyHostCancel()
                                                reportError(
                                                    "", "",
                                                    ToastUtil
                                                )
                                            }

                                            // The withdrawal is triggered from the ad's report
                                            // callback rather than from onAdClosed, so it depends
                                            // on the ad reporting at least once.
                                            override fun onAdReported(
                                                uuid: String,
                                                slotId: Int,
                                                platformId: Int,
                                                adId: String,
                                                price: Long,
                                                adActivityTime: Long,
                                                requestId: String
                                            ) {
                                                // Checks the reported uuid, adId and requestId for
                                                // null before the withdrawal is submitted.
                                                AdReporter.checkNotNullArgs(
                                                    "", "", uuid,
                                                    "", "", adId, "",
                                                    "", requestId
                                                )
                                                // Submits the item that was decoded in initViews;
                                                // the server's answer arrives as an error code
                                                // together with the resulting item.
                                                WalletManager.submitWithdraw(itemData!!, object : WithdrawSuccessListener {
                                                    override fun onWithdrawSucceeded(
                                                        withdrawErrorCode: WithdrawErrorCode,
                                                        withdrawItemData: WithdrawItem
                                                    ) {
                                                        // Only SUCCESS shows the cash dialog; every other
                                                        // code takes the error branch below.
                                                        if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
                                                            notifyHostCancel()
                                                            this@WithdrawFragment.activity?.let {
                                                                // The shown amount uses the returned item, not the
                                                                // original, and is passed through roundFloat(1)
                                                                // before formatting, unlike the plain division used
                                                                // in initViews.
                                                                val dialog =
                                                                    createCashDialog(
                                                                        (withdrawItemData.cash.toFloat() / TaskManagerImpl.taskManager.getRatio()).roundFloat(
                                                                            1
                                                                        ).toString()
                                                                    )
                                                                // The cash dialog is attached to the activity's
                                                                // fragment manager, so it stays visible after this
                                                                // fragment dismisses itself.
                                                                val fragmentManager: FragmentManager =
                                                                    it.supportFragmentManager
                                                                dialog.show(
                                                                    fragmentManager,
                                                                    ""
                                                                )
                                                            }
                                                            // State-loss-tolerant dismissal, because this runs
                                                            // from an asynchronous callback that may arrive
                                                            // after onSaveInstanceState.
                                                            dismissAllowingStateLoss()
                                                        } else {
                                                            // Failure still notifies the host and closes the
                                                            // dialog, so the user never stays on a withdraw
                                                            // screen whose request has already finished.
                                                            notifyHostCancel()
                                                            reportError(
                                                                "",
                                                                "",
                                                                ToastUtil
                                                            )
                                                            dismissAllowingStateLoss()
                                                        }
                                                    }
                                                })

                                            }

                                        }
                                    )
                                }
                            }

                            // A load failure ends the flow without any withdrawal; the dialog
                            // stays open, so the user can tap again.
                            override fun onAdFailed() {
                                notifyHostCancel()
                                reportError(
                                    "", "",
                                    ToastUtil
                                )
                            }

                        }, lifecycleScope)
                    }
                }
                // The loading dialog is shown first and refreshAd is requested right after, so the
                // slot can be refreshed while the loading UI is visible.
                val  loadingDialogFragment = LoadingDialogFragment.newInstance().apply { dismissListener = adShowCallback }
                loadingDialogFragment.show(
                    requireActivity().supportFragmentManager,
                    ""
                )
                AdSlotManager.getInstance().refreshAd(2000)
            } else if (getUserId() != "") {
                // Kept in a variable so the listener can reach the same instance to dismiss it and
                // to get its activity.
                var empowerFragment = EmpowerFragment()
                empowerFragment.setOnclickEmpowerListener(object : OnclickEmpowerListener {
                    override fun onEmpower() {
                        EventReporter.logClick("")
                        // Login is started from the prompt's own activity, which is the same host
                        // activity, and the prompt is closed right after.
                        WeChatLoginManager.login(empowerFragment.requireActivity() as BaseActivity)
                        empowerFragment.dismissAllowingStateLoss()
                    }

                    override fun cancel() {
                        empowerFragment.dismissAllowingStateLoss()
                    }
                })
                // Shown on the activity's fragment manager, on top of this dialog rather than
                // inside it.
                empowerFragment.show(requireActivity().supportFragmentManager, "")
            } else {
                // With no user id at all, the prompt is skipped and WeChat login starts directly.
                WeChatLoginManager.login(requireActivity() as BaseActivity)
            }
        }
    }

    /**
     * Called through the ActionListener that was passed to handleLoginResponse; accepting only
     * notifies the host.
     */
    override fun onAccept() {
        notifyHostCancel()
    }

    /**
     * Declining also reports an error, which accepting does not.
     */
    override fun onDecline() {
        notifyHostCancel()
        reportError(
            "", "",
            ToastUtil
        )
    }

    /**
     * No action is taken for this callback.
     */
    override fun onLearnMore() {
    }
}
