/*
 * Runs the withdraw screen. It lays out a full-screen page with a three-column grid of cash tiers
 * and keeps the balance and tier list in step with wallet and database flows. The withdraw and
 * refresh buttons lead to a withdraw request, an ad load, a bottom sheet or an info dialog. The
 * adapter reports tier picks through onWithdrawItem, and onWithdrawClickBody reads the adapter's
 * selectedPosition, so the adapter holds the current tier. A withdraw needs a logged-in account,
 * and closing the screen posts an event on the app event center.
 */
package app.wallet

import DrateBex.cancelOnDetach
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.account.ActionListener
import app.ads2.AdSlotManager
import app.events.EventReporter as EventTracker
import app.brivelin.EventLogger as AuthLauncher
import app.wallet.WalletManager
import app.wallet.WalletManager as WalletRepository
import app.wallet.AdPromptFragment as LazyArgumentFlagDialog
import app.wallet.WalletTag as WithdrawClosedEvent
import app.wallet.WithdrawBannerCallback as LoadingAdDisplayListener
import app.wallet.WithdrawAdLoadCallback as WithdrawAdDisplayListener
import app.wallet.toJson as pageToJson
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import DrariZo.GridSpacingDecoration
import app.databinding.ActivityWithdrawBinding
import app.service.ServiceLocator as AppScopeViewModels
import app.service.EventBus as EventCenter
import app.info.AppInfo
import app.info.MILLIS_PER_DAY
import app.info.startOfHour
import app.auth.WeChatLoginManager as LoginHelper
import app.auth.OAuthError
import app.screen.ScreenHelper
import app.text.StringDecoder as StringCipher
import app.session.TimeTracker
import app.wallet.withdraw.WithdrawDialog
import app.webview.WebViewActivity
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createInfoFragment
import kotlinx.coroutines.Dispatchers

class WithdrawActivity2 : BaseActivity(), WithdrawItemListener, ActionListener {

    /**
     * viewModels gives a Lazy, which getScreenConfig unwraps with value, so the view model is
     * created on its first use rather than when the activity is built.
     */
    private val viewModel = viewModels<WalletV2ViewModel>()

    /**
     * The synchronized lazy inflates the binding once, so setupContent, getViewBinding and every
     * animator callback work on the same views.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWithdrawBinding.inflate(layoutInflater)
    }

    /**
     * The activity is passed for both constructor arguments. The one adapter instance is shared by
     * onWithdrawItem, onWithdrawClickBody and the companion helpers.
     */
    private val adapter by lazy { WalletV2Adapter2(this, this) }

    /**
     * Bounces refreshButton from 1 to 1.1 and back every 1300 ms, without end. It only touches the
     * binding inside the update callback, so building it at field initialisation does not inflate
     * the views. The refresh-lock check starts or ends it, and onDestroy cancels it.
     */
    val pulseAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
        duration = 1300
        interpolator = BounceInterpolator()
        addUpdateListener {
            val value = it.animatedValue as Float
            binding.refreshButton.scaleX = value
            binding.refreshButton.scaleY = value
        }
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
    }

    override fun getScreenName(): String {
        return StringCipher.decrypt("", "")
    }

    override fun setupContent() {
        ScreenHelper.setStatusBar(this, Color.WHITE, 255, true)
        // Zero dim and a match-parent layout make the window fill the screen without darkening
        // what lies behind it.
        window.setDimAmount(0f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val lp = binding.titleBar.layoutParams
        (lp as ConstraintLayout.LayoutParams).setMargins(0, ScreenHelper.getStatusBarHeight(this), 0, 0)
        binding.titleBar.setTitleRes(R.string.withdraw_title)
        binding.titleBar.enableBack()

        binding.historyButton.setOnClickListener {
            EventTracker.click(StringCipher.decrypt("", ""))
            startActivity(Intent(this, WithdrawalHistoryActivity::class.java))
        }
        binding.helpButton.setOnClickListener {
            WebViewActivity.Launcher.launch(
                this,
                url = StringCipher.decrypt("", "")
            )
        }
        // launchWhenResumed suspends collection while the screen is not resumed, so item updates
        // are only handled while it is in front.
        lifecycleScope.launchWhenResumed {
            getScreenConfig().items.collect(
                TextListCollector(this@WithdrawActivity2)
            )
        }
        // OAuthError events, keyed by class name, are observed from CREATED on Main.immediate.
        // Each one goes to LoginHelper with this activity in both of its last two slots.
        AppScopeViewModels.get(EventCenter::class.java).observeEvent(
            this,
            OAuthError::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event: OAuthError ->
            LoginHelper.handleLoginResponse(this@WithdrawActivity2, event, this@WithdrawActivity2)
        }
        lifecycleScope.launchWhenCreated {
            WalletRepository.amountFlow.collect(
                AmountCounterCollector(this@WithdrawActivity2)
            )
        }
        // Sets the balance once from the current amount divided by the task API ratio, using float
        // division. For example, an amount of 3000 and a ratio of 10000 shows "0.3".
        binding.balanceText.text = "${(WalletRepository.amountFlow.value.toFloat() / (WalletManager.getTaskApi().getRatio()))}"
        lifecycleScope.launchWhenCreated {
            // Withdraw items come from the database DAO as a flow and are collected for as long as
            // the activity is at least created.
            WithdrawDatabaseHolder.getDao().itemsFlow().collect(
                WalletListCollector(
                    this@WithdrawActivity2
                )
            )
        }
        binding.recyclerView.adapter = adapter
        val space = resources.getDimension(R.dimen.withdraw_item_spacing).toInt()
        // The decoration spaces a three-column grid with the same dimension for both gaps.
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(3, space, space, false))
        binding.refreshButton.setOnClickListener {
            onRefreshClickBody()
        }

        // Scales withdrawButton between 1 and 0.9, reversing every 350 ms. cancelOnDetach links
        // the animation's life to the button.
        ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.withdrawButton.scaleX = value
                binding.withdrawButton.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.withdrawButton)
            duration = 350
        }.start()

        // Scales secondButton from 1 down to 0 and back, so the button fully disappears at the end
        // of each half cycle.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.secondButton.scaleX = value
                binding.secondButton.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.secondButton)
            duration = 350
        }.start()

        // Only an end value of 50 is given. The same value drives both translations, so
        // translationView moves along a diagonal.
        ValueAnimator.ofFloat(50f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.translationView.translationX = value
                binding.translationView.translationY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.translationView)
            duration = 350
        }.start()

        // Refresh is locked while the saved zero time equals the current start time plus one day (in ms)
        if (WalletManager.getZeroTime() == startOfHour(TimeTracker.getElapsedTime()) + MILLIS_PER_DAY) {
            binding.refreshButton.setImageResource(R.drawable.service2_nor)
            binding.refreshButton.isEnabled = false
            pulseAnimator.end()
        } else {
            // Unlocked state: the refresh button is enabled, shows its active icon and pulses to
            // draw attention.
            binding.refreshButton.setImageResource(R.drawable.service2_r)
            binding.refreshButton.isEnabled = true
            pulseAnimator.start()
        }
        binding.withdrawButton.setOnClickListener { _ ->
            onWithdrawClickBody()
        }
    }

    /**
     * The adapter calls this when a tier is picked. The ready image appears only when the balance
     * covers the tier's cash and its flag is non-null. For example, a balance of 500 and cash of
     * 300 is ready, but a null flag gives needcash whatever the balance. The whole list is then
     * redrawn.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        if (WalletRepository.amountFlow.value >= withdrawItemData.cash
                && withdrawItemData.flag != null
        ) {
            binding.withdrawButton.setImageResource(R.drawable.cash2_withdraw_bg_ok)
        } else {
            binding.withdrawButton.setImageResource(R.drawable.cash2_withdraw_bg_needcash)
        }
        getWithdrawAdapter().notifyDataSetChanged()
    }


    private fun onRefreshClickBody() {
        // Reloads data and then loads an ad with the 2000 argument, whose outcome goes to
        // AdDisplayListener.
        refreshData()
        AdSlotManager.getLazyInstance().loadAd(2000, callback = AdDisplayListener(this), lifecycleScope = lifecycleScope)
    }

    private fun onWithdrawClickBody() {
        // The adapter's items must be non-empty and selectedPosition must be in range, or this
        // indexing throws.
        val currentItem = getWithdrawAdapter().items[getWithdrawAdapter().selectedPosition]
        // An ordinary tier withdraws when it is affordable and flagged, and otherwise refreshes
        // and loads an ad with WithdrawAdDisplayListener.
        if (!(currentItem.fakeNovice || currentItem.disabled)) {
            if (WalletRepository.amountFlow.value >= currentItem.cash && currentItem.flag != null) {
                requestWithdraw()
            } else {
                refreshData()
                AdSlotManager.getLazyInstance().loadAd(2000, callback = WithdrawAdDisplayListener(this), lifecycleScope = lifecycleScope)
            }
        } else if (WalletRepository.getSignedDays() >= 5) {
            // A fake-novice or disabled tier needs at least five signed days. Then gold must reach
            // the first config's coin, remain must be positive and canWithDraw must be true. A
            // null config makes each check fail, so the sheet opens. For example, gold 800 against
            // coin 1000 shows the sheet.
            if (WalletRepository.getFirstConfig()?.let { WalletRepository.goldFlow.value >= it.coin } == true
                    && (WalletRepository.getFirstConfig()?.remain ?: 0) > 0
                    && WalletRepository.getFirstConfig()?.additional?.canWithDraw == true
            ) {
                requestWithdraw()
            } else {
                WithdrawDialog.showSheet(
                    supportFragmentManager,
                    getWithdrawAdapter().items[getWithdrawAdapter().selectedPosition]
                )
            }
        } else {
            // With fewer than five signed days, an info fragment opens and receives the first
            // config as JSON.
            createInfoFragment().apply {
                arguments = Bundle().apply {
                    // When getFirstConfig is null, the string template stores the text "null".
                    putString(StringCipher.decrypt("", ""), "${WalletRepository.getFirstConfig()?.pageToJson()}")
                }
                setClickHandler(WalletItemClickHandler(this@WithdrawActivity2))
            }.show(supportFragmentManager, StringCipher.decrypt("", ""))
        }
    }

    override fun onDecline() {
        dismissInputDialog()
    }

    /**
     * Both ActionListener answers close the input dialog first. Only accept then launches
     * AuthLauncher with AppInfo.
     */
    override fun onAccept() {
        dismissInputDialog()
        AuthLauncher.launch("", "", AppInfo)
    }

    override fun getMaxLevel(): Int {
        return -1
    }

    override fun onLearnMore() {

    }

    override fun onItemsReady() {

    }

    override fun getScreenConfig(): WalletV2ViewModel {
        return viewModel.value
    }

    override fun getViewBinding(): ActivityWithdrawBinding {
        return binding
    }

    /**
     * JVM-named property aliases that return the same binding and adapter instances as the
     * getters.
     */
    @get:JvmName("viewBindingValue") val viewBinding get() = binding

    @get:JvmName("withdrawAdapterValue") val withdrawAdapter get() = adapter

    fun getWithdrawAdapter(): WalletV2Adapter2 {
        return adapter
    }

    override fun onDestroy() {
        // The other three animators stop when their views detach, so only the pulse animator needs
        // an explicit cancel here. The WithdrawClosedEvent is posted with a delay of 0, keyed by
        // its class name.
        super.onDestroy()
        pulseAnimator.cancel()
        val event = WithdrawClosedEvent("")
        AppScopeViewModels.get(EventCenter::class.java)
            .postEvent(WithdrawClosedEvent::class.java.name, event, 0L)
    }

    override fun onResume() {
        super.onResume()
    }

    fun requestWithdraw() {
        // When logged in, this fetches the payment policy and shows a loading dialog that loads an
        // ad through LoadingAdDisplayListener when it is dismissed. refreshAd runs right after
        // show, before that dismissal. When logged out, it only shows the login dialog.
        if (AccountManager.isLoggedIn()) {
            fetchPaymentPolicy(StringCipher.decrypt("", ""))
            LoadingDialogFragment().apply {
                dismissListener = object : ActivityListener {
                    override fun onActivity(activity: FragmentActivity) {
                        AdSlotManager.getLazyInstance().loadAd(2000,
                                callback = LoadingAdDisplayListener(this@WithdrawActivity2),
                                lifecycleScope = this@WithdrawActivity2.lifecycleScope)
                    }
                }
            }.show(supportFragmentManager, StringCipher.decrypt("", ""))
            AdSlotManager.getLazyInstance().refreshAd(2000)
        } else {
            LoginHelper.showLoginDialog(this)
        }
    }

    companion object {
        /** The withdraw of [host]'s picked tier (its listeners' form). */
        fun requestWithdrawOf(host: WithdrawActivity2) = host.requestWithdraw()

        /**
         * Forwards to the instance getter so callers holding the activity can reach its adapter.
         */
        fun adapterOf(host: WithdrawActivity2) = host.getWithdrawAdapter()
    }

    override fun onBackPressed() {
        // super is not called, so back does not close the screen by itself. It shows
        // LazyArgumentFlagDialog with a boolean argument set to true.
        LazyArgumentFlagDialog().apply {
            arguments = Bundle().apply {
                putBoolean(StringCipher.decrypt("", ""), true)
            }
        }.show(supportFragmentManager, StringCipher.decrypt("", ""))
    }

}
