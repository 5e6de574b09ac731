/*
 * Hosts the withdraw page: a grid of wallet items fed by the view model's items flow, a pulsing
 * withdraw button, onboarding guides and ad slots shown in the ad container. setupContent reads
 * the launch extras, applies any wallet config, wires clicks and flow collectors, and may start a
 * guide after a short delay. Tapping an item goes through onWalletItem, which either loads slot
 * 1030 (while adPending is set and skipAd is off) or checks login and calls checkWithdraw. The
 * result comes back through onWithdrawFailed, which picks a dialog or toast per code. adPending,
 * autoStart, skipAd and guideShown are shared across these callbacks, and onDestroy posts a bus
 * event chosen by autoStart.
 */
package app.wallet

import app.text.StringDecoder

import app.account.AccountManager
import app.account.ActionListener
import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.events.EventReporter as AnalyticsManager
import app.auth.OAuthError
import app.auth.WeChatLoginManager
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import DrariZo.GridSpacingDecoration
import databinding.FragmentWithdrawBinding
import app.screen.ScreenHelper
import app.sound.SoundPlayer
import app.toast.ToastHelper
import app.brivelin.EventLogger
import app.wallet.CoinState as WalletItemData
import app.wallet.chapterFromJson as parseWalletConfig
import app.service.EventBus
import app.service.ServiceLocator
import util.AmountUtil
import app.info.ToastUtil as ToastUtils
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createCashDialog
import com.binioter.guideview.GuideBuilder

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.activity.viewModels
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 提现功能的独立页面
 */
class WithdrawActivity : BaseActivity(),
    View.OnClickListener, WalletItemListener, WithdrawFailureListener, ActionListener {

    /**
     * The view model also serves as the screen config through getScreenConfig, which reads its
     * items and loginDays state and sends config, amount and withdraw requests to it.
     */
    private val viewModel by viewModels<WithdrawViewModel>()

    /**
     * Inflated on first access, which can come from getViewBinding, viewBinding or setupContent;
     * the synchronized lazy inflates it only once.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FragmentWithdrawBinding.inflate(layoutInflater)
    }

    /**
     * The activity is passed as both constructor arguments; consumeWithdrawItem and submitList are
     * called on it later in this class.
     */
    private val adapter by lazy { WalletWithdrawAdapter(this, this) }

    val wAdapter: WalletWithdrawAdapter get() = adapter

    override fun getViewBinding() = binding

    /**
     * The JvmName is needed because this property's default getter would be named getViewBinding
     * and clash with the override above.
     */
    @get:JvmName("viewBindingValue") val viewBinding get() = binding

    override fun getScreenConfig() = viewModel

    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * Set by onAccept and cleared once ad slot 1030 loads or fails; while it is true and skipAd is
     * false, an item tap loads an ad instead of starting a withdrawal.
     */
    private var adPending = false

    /**
     * Read from the launch intent; it picks the guide flow at startup and which event onDestroy
     * posts.
     */
    private var autoStart = false

    /**
     * When true, the auto-start path shows the item guide instead of the withdraw guide, and item
     * taps never take the ad branch.
     */
    private var skipAd = false

    override fun getScreenOrientation(): Int = -1

    override fun setupContent() {
        ScreenHelper.setFullScreen(this, true)
        // Zero dim and a match-parent layout make the window fill the screen without darkening
        // what lies behind it.
        window.setDimAmount(0f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A null intent or a missing extra both give false.
        autoStart = intent?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
        skipAd = intent?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
        // The config is applied only when the extra parses to a non-null value.
        val wallet = parseWalletConfig(intent?.getStringExtra(StringDecoder.decode("", "")))
        if (wallet != null) {
            getScreenConfig().applyWalletConfig(wallet)
        }
        // showItemGuide takes the recycler view's first child, so the list must hold at least one
        // item view when the 400 ms delay ends.
        if (autoStart) {
            lifecycleScope.launch {
                delay(400L)
                if (skipAd) {
                    showItemGuide()
                    startPulseAnimation()
                } else {
                    // Without skipAd the pulse starts only after this guide is dismissed.
                    showWithdrawGuide()
                }
            }
        } else {
            startPulseAnimation()
        }
        binding.previewButton.setOnClickListener(this)
        binding.historyButton.setOnClickListener(this)
        binding.withdrawButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(spacing = resources.getDimension(R.dimen.AAss1s235ss).toInt()))
        // Login errors are handled only while the lifecycle is at least CREATED, and they are
        // delivered on the main thread without redispatch.
        ServiceLocator.get(EventBus::class.java).register(
            this, OAuthError::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false
        ) { event: OAuthError ->
            WeChatLoginManager.handleLoginResponse(this@WithdrawActivity, event, this@WithdrawActivity)
        }
        // Each coin count the wallet emits updates the amount shown by the view model.
        lifecycleScope.launchWhenCreated {
            WalletManager.coinCountFlow.collect {
                getScreenConfig().updateDynAmount(it)
            }
        }
        // The list shown is always the latest one emitted by the view model's items flow.
        lifecycleScope.launchWhenCreated {
            getScreenConfig().items.collect {
                adapter.submitList(it)
            }
        }
        // Both slots are refreshed up front, and later steps load or refresh 1030 again.
        AdSlotManager.getInstance().refreshAd(1020)
        AdSlotManager.getInstance().refreshAd(1030)
    }

    /**
     * Only sets the flag; the ad loads on the next onWalletItem call.
     */
    override fun onAccept() {
        adPending = true
        dismissInputDialog()
    }

    override fun onDecline() {
        dismissInputDialog()
        EventLogger.logError("", "", ToastUtils)
    }

    override fun onWalletItemRefresh() {
        // do nothing
    }

    override fun onWalletItemsUpdated() {
        // do nothing
    }

    /**
     * A null item still logs the event and refreshes slot 1030, but when logged in no withdrawal
     * check runs.
     */
    override fun onWalletItem(walletItemData: WalletItemData?) {
        if (adPending && !skipAd) {
            AnalyticsManager.logEvent(StringDecoder.decode("", ""))
            // Both outcomes close the input dialog and clear adPending, so the next tap goes down
            // the withdraw branch.
            AdSlotManager.getInstance().loadAd(1030, callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    val adLayout = binding.adContainer
                    adFlyweight.show(this@WithdrawActivity, adLayout, EmptyAdEventListener())
                    dismissInputDialog()
                    adPending = false
                }

                override fun onAdFailed() {
                    dismissInputDialog()
                    adPending = false
                }
            }, scope = lifecycleScope)
        } else {
            AnalyticsManager.logEvent(
                StringDecoder.decode("", ""),
                extras = mapOf(StringDecoder.decode("", "") to walletItemData?.coin)
            )
            AdSlotManager.getInstance().refreshAd(1030)
            if (AccountManager.isLogin()) {
                if (walletItemData != null) {
                    // checkWithdraw receives this activity as its WithdrawFailureListener, so its
                    // outcome arrives in onWithdrawFailed.
                    getScreenConfig().checkWithdraw(walletItemData, this)
                }
            } else {
                // 跳转去登录
                WeChatLoginManager.login(this)
            }
        }
    }

    override fun onWithdrawFailed(withdrawErrorCode: WithdrawErrorCode, item: WalletItemData) {
        when (withdrawErrorCode) {
            // The ad for slot 1030 is requested only when the loading dialog is dismissed, through
            // its dismissListener, and the item is passed to the ad callback.
            WithdrawErrorCode.START_WITHDRAW -> {
                showInputDialog(StringDecoder.decode("", ""))
                val callback = object : ActivityListener {
                    override fun onActivity(activity: FragmentActivity) {
                        AdSlotManager.getInstance().loadAd(1030, callback = app.wallet.AdLoadCallback(this@WithdrawActivity, item), scope = lifecycleScope)
                    }
                }
                LoadingDialogFragment().apply {
                    dismissListener = callback
                }.show(supportFragmentManager, StringDecoder.decode("", ""))
                AdSlotManager.getInstance().refreshAd(1030)
            }

            WithdrawErrorCode.SUCCESS -> {
                showConfirmDialog(item)
            }

            WithdrawErrorCode.FAILED -> {
                dismissInputDialog()
                EventLogger.logError("", "", ToastUtils)
            }

            WithdrawErrorCode.COIN_DISCONTENT -> {
                dismissInputDialog()
                EventLogger.logError("", "", ToastUtils)
            }

            // The toast shows the remaining count: needViewCount 5 with 2 recorded views shows 3;
            // missing additional data counts as 0, so the number can be negative.
            WithdrawErrorCode.VIEW_COUNT_DISCONTENT -> {
                dismissInputDialog()
                ToastHelper.show(
                    StringDecoder.decode("", "") +
                        ((item.additional?.needViewCount ?: 0) - AdViewCountStore.getAdViewCount()) +
                        StringDecoder.decode("", ""))
            }

            WithdrawErrorCode.LOGIN_DAY_DISCONTENT -> {
                dismissInputDialog()
                // Same pattern with login days: needLoginDays 7 and loginDays 4 shows 3.
                ToastHelper.show(
                    StringDecoder.decode("", "") +
                        ((item.additional?.needLoginDays ?: 0) - getScreenConfig().loginDays.value) +
                        StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Highlights the withdraw button. Dismissing the guide sets guideShown, then runs the button's
     * click handler as if tapped, so the slot 2000 ad flow starts, and then starts the pulse.
     */
    private fun showWithdrawGuide() {
        GuideBuilder().apply {
            setTargetView(binding.withdrawButton)
            setAlpha(150)
            setHighTargetCorner(20)
            setHighTargetPadding(10)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                    // do nothing
                }

                override fun onDismiss() {
                    AnalyticsManager.logEvent(StringDecoder.decode("", ""))
                    guideShown = true
                    binding.withdrawButton.performClick()
                    startPulseAnimation()
                }

            })
            addComponent(LinearTabFactory())
        }.createGuide().show(this)
    }

    /**
     * Reset to false in the withdraw button's onAdFailed, so a failed ad leaves the guide flow
     * unmarked.
     */
    private var guideShown = false

    /** Whether the withdraw guide led to the ad (its reward then shows the item guide). */
    var isGuideShown: Boolean
        get() = guideShown
        set(value) { guideShown = value }

    /** Whether the page's ad events are reported. */
    var reportAdEvents = true

    /**
     * Public entry point to the private showItemGuide for code outside this class.
     */
    fun callShowItemGuide() = showItemGuide()

    private fun showItemGuide() {
        GuideBuilder().apply {
            // ViewGroup.get throws IndexOutOfBoundsException when the recycler view has no
            // children yet.
            setTargetView(binding.recyclerView.get(0).findViewById(R.id.BBr9479rrrr))
            setAlpha(150)
            setHighTargetCorner(20)
            setOverlayTarget(true)
            setHighTargetPadding(10)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                    // do nothing
                }

                // After the item guide, slot 1030 is refreshed and a user who isn't logged in is
                // sent to WeChat login.
                override fun onDismiss() {
                    AnalyticsManager.logEvent(StringDecoder.decode("", ""))
                    AdSlotManager.getInstance().refreshAd(1030)
                    // 跳转去登录
                    if (AccountManager.isLogin().not()) {
                        WeChatLoginManager.login(this@WithdrawActivity)
                    }
                }
            })
            addComponent(WithdrawGuideComponent())
        }.createGuide().show(this)
    }

    // Pulses the withdraw button's scale
    private fun startPulseAnimation() {
        // The keyframes give two shrink-and-grow cycles per run; with 1500 ms split evenly over
        // four segments, each step takes 375 ms.
        val animator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f, 0.8f, 1.0f)
        animator.duration = 1500L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            binding.withdrawButton.scaleX = animator.animatedValue as Float
            binding.withdrawButton.scaleY = animator.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            // Restarting on end loops the pulse; since the restart is launched in lifecycleScope,
            // it is skipped once that scope is cancelled on destroy.
            override fun onAnimationEnd(p0: Animator) {
                lifecycleScope.launch {
                    animator.start()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

    /**
     * Closes the input dialog, plays a sound, consumes the item's flag in the adapter, then shows
     * the cash dialog; the item goes to the dismiss listener.
     */
    private fun showConfirmDialog(walletItemData: WalletItemData) {
        dismissInputDialog()
        EventLogger.logError("", "", ToastUtils)
        SoundPlayer.play(R.raw.B7470zzBzzz)
        adapter.consumeWithdrawItem(walletItemData.additional?.flag)
        val dismissListener = CashDialogDismissListener(walletItemData)
        // The coin count is divided by 10000 before conversion, for example 3000 coins passes
        // 0.3f.
        createCashDialog(AmountUtil.converter(walletItemData.coin / 10000.0f).toString()).apply {
            setOnDialogDismissListener(dismissListener)
        }.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the binding's buttons; a null or unknown view does
        // nothing.
        when (v) {
            binding.backButton -> {
                finish()
            }

            binding.previewButton -> {
                AnalyticsManager.logEvent(StringDecoder.decode("", ""))
                PreviewDialogFragment().show(supportFragmentManager, StringDecoder.decode("", ""))
            }

            /**
             * 提现记录
             */
            binding.historyButton -> {
                AnalyticsManager.logEvent(StringDecoder.decode("", ""))
                startActivity(Intent(this, WithdrawalHistoryActivity::class.java))
            }

            // The input dialog stays up while slot 2000 loads, and both outcomes close it.
            binding.withdrawButton -> {
                showInputDialog(StringDecoder.decode("", ""))
                AnalyticsManager.logEvent(StringDecoder.decode("", ""))
                AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        dismissInputDialog()
                        val adLayout = binding.adContainer
                        // A loaded ad is placed in the ad container, with WithdrawAdEventListener
                        // getting this activity for its events.
                        adFlyweight.show(this@WithdrawActivity, adLayout, WithdrawAdEventListener(this@WithdrawActivity))
                    }

                    override fun onAdFailed() {
                        dismissInputDialog()
                        EventLogger.logError("", "", ToastUtils)
                        guideShown = false
                    }
                }, scope = lifecycleScope)
            }
        }
    }

    /**
     * Posts a WithdrawFlag when the page was auto-started and a WalletTag otherwise, each with a
     * zero delay.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (autoStart) {
            val flag = WithdrawFlag("")
            ServiceLocator.get(EventBus::class.java).post(WithdrawFlag::class.java.name, flag, 0L)
        } else {
            val tag = WalletTag("")
            ServiceLocator.get(EventBus::class.java).post(WalletTag::class.java.name, tag, 0L)
        }
    }
}
