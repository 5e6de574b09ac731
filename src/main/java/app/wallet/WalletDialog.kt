/*
 * Runs a full-screen wallet dialog that shows the balance, a two-column grid of withdrawal items,
 * and buttons that send a withdrawal through login, ad display and confirmation sheets. initViews
 * does all the wiring: it collects the balance flow and the stored item flow into the text and
 * adapter, and listens on the event bus for login errors and task rewards. The collect button
 * reads the adapter's selected position and picks one of several paths based on item kind, ad
 * count, balance and the first withdrawal config. Several WalletManager flags are switched off
 * right after the branch they guard runs, so those branches act once. WithdrawResultCallback
 * reacts to a withdrawal's outcome on behalf of the owning dialog.
 */
package app.wallet

import DrariZo.ActivityListener
import DrariZo.BaseActivity
import base.BaseDialogFragment as BaseDialog
import DrariZo.GridSpacingDecoration
import EvreVio.SpinnerDialogFragment
import app.sound.SoundPlayer
import LorvaTro.TaskPositionReward
import app.account.AccountManager
import app.account.ActionListener
import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.auth.OAuthError
import app.auth.WeChatLoginManager
import app.databinding.WalletBinding
import app.events.EventReporter
import app.info.ToastUtil
import app.info.setGone
import app.info.setVisible
import app.info.windowFocusFlow
import app.brivelin.EventLogger
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator
import app.text.StringDecoder
import app.webview.WebViewActivity
import app.wallet.withdraw.WithdrawDialog
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.getDeviceType
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.reward.dialog.AdRequests.loadAd
import app.info.roundFloat
import app.brivelin.EventLogger as ErrorReporter
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.createCashDialog
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import anim.AnimatedTextUpdater
import com.app.mobile.ui.core.currentChannel
import app.wallet.WalletFragment.CounterTextCollector
import app.wallet.WalletFragment.DialogActionListener
import app.wallet.WalletFragment.ItemListCollector
import app.wallet.WalletFragment.ItemOrderComparator
import app.wallet.WalletFragment.SettingsActionCallback
import app.wallet.WalletFragment.StatusColorCollector
import app.wallet.WalletFragment.TaskCompletedLambda

/**
 * Acts as the adapter's item listener and as an account action listener, so taps on grid items and
 * accept or decline answers come back to this dialog.
 */
class WalletDialog : BaseDialog<WalletBinding>(),
    WithdrawItemListener,
    ActionListener {

    /**
     * Stays null until initViews runs, and requestPinWidget does nothing while it is null.
     */
    private var appWidgetManager: AppWidgetManager? = null
    /**
     * The spinner is created on first use and shared through loadingDialog(); a failed reward ad
     * dismisses it.
     */
    val dialog: SpinnerDialogFragment by lazy { SpinnerDialogFragment() }
    /**
     * Lazy because requireActivity() only works once the fragment is attached, so the first access
     * must come after that.
     */
    val adapter by lazy { WalletV2Adapter(requireActivity(), this) }

    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): WalletBinding {
        return WalletBinding.inflate(inflater, parent, false)
    }

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Zero dim keeps the screen behind the full-screen window from being darkened.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun initViews() {
        appWidgetManager = AppWidgetManager.getInstance(requireActivity())

        // The safe call means no focus changes are collected when the binding has no ad container.
        lifecycleScope.launch {
            binding.adContainer?.let { it.windowFocusFlow() }
                ?.collect(StatusColorCollector(this@WalletDialog))
        }
        // Slot 2000 is the same slot that the collect button, checkAndShowAd and showBonusAd later
        // load.
        AdSlotManager.getInstance().refreshAd(2000)
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.helpButton.setOnClickListener {
            WebViewActivity.launch(
                requireActivity(),
                StringDecoder.decode("", "")
            )
        }

        binding.historyButton.setOnClickListener {
            startActivity(Intent(requireActivity(), WithdrawalHistoryActivity::class.java))
        }

        // Login errors are handled from CREATED on the main dispatcher; the cast throws
        // ClassCastException if the host activity is not a BaseActivity.
        ServiceLocator.get(EventBus::class.java)
            .observe<OAuthError>(
                this, OAuthError::class.java.name,
                Lifecycle.State.CREATED, Dispatchers.Main.immediate, false
            ) { event ->
                WeChatLoginManager.handleLoginResponse(
                    requireActivity() as BaseActivity, event,
                    SettingsActionCallback(this)
                )
            }

        lifecycleScope.launchWhenCreated {
            WalletManager.amountFlow.collect(CounterTextCollector(this@WalletDialog))
        }
        // Sets the text at once from the current balance before the collector above delivers
        // anything, using float division: a balance of 1500 with a ratio of 100 gives "15.0". A
        // ratio of zero gives Infinity rather than an exception.
        binding.ratioText.text =
            (WalletManager.amountFlow.value.toFloat() / TaskManagerImpl.taskManager.ratio).toString()
        lifecycleScope.launchWhenCreated {
            WithdrawDatabaseHolder.getDao().getAllItems().collect(ItemListCollector(this@WalletDialog))
        }

        //提现列表
        binding.walletList.adapter = adapter
        val padding =
            resources.getDimension(com.app.mobile.ui.core.R.dimen.AAss1s235ss).toInt()
        // Two columns with the same padding for both spacing values.
        binding.walletList.addItemDecoration(GridSpacingDecoration(2, padding, padding, false))
        binding.collectButton.setOnClickListener {
            // -1 means nothing is selected, so the tap only logs an error through the toast
            // helper.
            if (adapter.selectedPosition == -1) {
                EventLogger.logError("", "", ToastUtil.instance)
                return@setOnClickListener
            }
            // While feature four is on, the first tap plays a sound and shows the empower
            // fragment, then turns the flag off so later taps reach the withdrawal paths.
            if (WalletManager.isFeatureFourOn()) {
                SoundPlayer.play(com.app.mobile.ui.core.R.raw.Ag757gA1ggg)
                val onclick = EmpowerFragment()
                onclick.onclickEmpowerListener = DialogActionListener(onclick, this)
                onclick.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                WalletManager.disableFeatureFour()
                return@setOnClickListener
            }
            // Protects against a selection left over from an earlier, longer item list.
            if (adapter.selectedPosition >= adapter.items.size) {
                return@setOnClickListener
            }
            val item = adapter.items[adapter.selectedPosition]
            // For novice items the ad count decides the path. With a count of 4,
            // showWithdrawDialog runs. With 5, gold 300, config coin 200, remain 1 and canWithDraw
            // true, the ad path runs. Otherwise the withdraw sheet opens for the selected item.
            if (item.fakeNovice || item.novice) {
                val videoCount = WalletManager.getAdCount()
                if (videoCount >= 5) {
                    val config = WalletManager.getFirstConfig()
                    if (config != null && WalletManager.goldFlow.value >= config.coin && config.remain > 0 &&
                        config.additional?.canWithDraw == true
                    ) {
                        checkAndShowAd()
                    } else {
                        WithdrawDialog.showSheet(
                            requireActivity().supportFragmentManager,
                            adapter.items[adapter.selectedPosition]
                        )

                    }
                } else {
                    showWithdrawDialog()
                }
                return@setOnClickListener
            }
            // A normal item goes straight to the ad path only when the balance covers its cash and
            // it carries a flag.
            if (WalletManager.amountFlow.value >= item.cash && item.flag != null) {
                checkAndShowAd()
                return@setOnClickListener
            }
            // Otherwise the host is told to confirm and slot 2000 is loaded, with AdFailedListener
            // handling the result.
            notifyHostConfirm()
            AdSlotManager.getInstance().loadAd(
                2000,
                callback = AdFailedListener(this), scope = lifecycleScope
            )
        }

        // A pending withdrawal is shown once and the flag is cleared. Without one, a reward ad
        // follows after two seconds, and the delay is cancelled if the lifecycle scope ends first.
        if (WalletManager.withdrawing) {
            showWithdrawDialog()
            WalletManager.withdrawing = false
        } else {
            lifecycleScope.launch {
                delay(2000L)
                showRewardAd(false)
            }
        }
        updateBonusView()
        // Each task reward seen from STARTED onward starts its own coroutine running
        // TaskCompletedLambda.
        ServiceLocator.get(EventBus::class.java)
            .observe<TaskPositionReward>(
                this, TaskPositionReward::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate, false
            ) {
                lifecycleScope.launch {
                    TaskCompletedLambda(it, this@WalletDialog).run()
                }
            }

    }

    /**
     * Empty text means no value has been shown yet, so it is set directly. Otherwise the current
     * text, with one substring replaced, is parsed and animated over 400 ms to value divided by
     * the ratio. toFloat throws NumberFormatException if what is left is not a number.
     */
    suspend fun updateRewardText(value: Int) {
        val rewardCount = binding.ratioText.text
        if (rewardCount.isEmpty()) {
            //第一次赋值
            binding.ratioText.text = "${value / TaskManagerImpl.taskManager.ratio}"

        } else {
            val tvReward = binding.ratioText
            var lastStart = tvReward.text.toString()
            if (lastStart.contains(StringDecoder.decode("", ""))) {
                lastStart = lastStart.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            val startNum = lastStart.toFloat()
            ValueAnimator.ofFloat(startNum,
                value / TaskManagerImpl.taskManager.ratio)
                .setDuration(400).apply {
                    val oldText = StringDecoder.decode("", "") + StringDecoder.decode("", "")
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(AnimatedTextUpdater(tvReward, oldText))
                    start()
                }
        }
    }

    /**
     * Sorts with ItemOrderComparator before handing the list to the adapter. While feature two is
     * on, the first sorted item is selected as if tapped, which an empty list skips. The flag is
     * kept on only for one channel value.
     */
    fun applyItemList(list: List<WithdrawItem>) {
        val sorted = list.sortedWith(ItemOrderComparator())
        adapter.updateItems(sorted, true)
        if (WalletManager.isFeatureTwoOn()) {
            if (sorted.isNotEmpty()) {
                onWithdrawItem(sorted.first())
            }
            if (currentChannel() != StringDecoder.decode("", "")) {
                WalletManager.disableFeatureTwo()
            }
        }
    }

    /**
     * These accessors let code outside the class reach private members and methods.
     */
    fun loadingDialog() = dialog

    val walletAdapter get() = adapter

    fun invokeShowRewardAd(isFuli: Boolean) = showRewardAd(isFuli)

    fun showReward(bonus: Int) = showCoinReward(bonus)

    companion object {
        fun invokeShowWithdrawDialog(dialog: WalletDialog) = dialog.showWithdrawDialog()
    }

    /**
     * Accepting and declining both dismiss the host; declining also logs an error through the
     * toast helper.
     */
    override fun onAccept() {
        notifyHostCancel()
    }

    override fun onDecline() {
        notifyHostCancel()
        EventLogger.logError("", "", ToastUtil.instance)
    }

    /**
     * Feature five plays a sound only on the first call that sees it on.
     */
    private fun showWithdrawDialog() {
        if (WalletManager.isFeatureFiveOn()) {
            SoundPlayer.play(com.app.mobile.ui.core.R.raw.AAeee0820ee)
            WalletManager.disableFeatureFive()
        }
        val onboarding = AdWaitFragment()
        // With no first config, the nullable result turns into the text "null" through toString.
        onboarding.arguments = Bundle().also { bundle ->
            val config = WalletManager.getFirstConfig()
            bundle.putString(StringDecoder.decode("", ""), config?.let { pageToJson(it) }.toString())
        }
        // The config is read again when the callback fires, and the check matches the collect
        // button's novice test. The fallback sheet uses index 0 when nothing is selected, which
        // needs a non-empty item list.
        onboarding.config = object : WalletItemListener {
            override fun onWalletItem(walletItemData: CoinState?) {
                val config = WalletManager.getFirstConfig()
                if (config != null && WalletManager.goldFlow.value >= config.coin && config.remain > 0 &&
                    config.additional?.canWithDraw == true
                ) {
                    checkAndShowAd()
                } else {
                    WithdrawDialog.showSheet(
                        onboarding.childFragmentManager,
                        adapter.items[if (adapter.selectedPosition != -1) adapter.selectedPosition else 0]
                    )
                }
            }
        }
        onboarding.dismissListener = ShowDialogCallback(onboarding, this)
        onboarding.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * Needs API 26 or higher. The field only serves as a null and support check before a fresh
     * manager instance makes the request.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun requestPinWidget() {
        val componentName = ComponentName(requireActivity(), WalletWidgetProvider::class.java)

        appWidgetManager?.let {
            if (it.isRequestPinAppWidgetSupported) {
                // Retrieve the instance
                val appWidgetManager = AppWidgetManager.getInstance(requireActivity())
                // Request the widget pin.
                appWidgetManager.requestPinAppWidget(
                    componentName,
                    null,
                    null
                )
                // Runs right after the pin request is made, whatever the user later chooses.
                WalletManager.enableFeatureOne()
            }
        }
    }

    /**
     * The ad slot defaults to 1020. On one device type it becomes 1022 while feature two is on,
     * and that device type turns feature two off either way.
     */
    private fun showRewardAd(isFuli: Boolean) {
        var adType = 1020
        if (getDeviceType() == StringDecoder.decode("", "")) {
            if (WalletManager.isFeatureTwoOn()) {
                adType = 1022
            }
            WalletManager.disableFeatureTwo()
        }
        AdSlotManager.getInstance().loadAd(adType, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                // Slot 1020 is refreshed as soon as either slot loads, and isFuli is handed on to
                // the reward listener.
                AdSlotManager.getInstance().refreshAd(1020)
                adFlyweight.show2(
                    requireActivity(),
                    binding.adContainer,
                    AdRewardListener(this@WalletDialog, isFuli)
                )
            }

            // Load failure only dismisses the shared spinner.
            override fun onAdFailed() {
                dialog.dismissAllowingStateLoss()
            }
        }, scope = lifecycleScope)
    }

    /**
     * Updates the status row for a tapped item. The shortfall is shown in hundredths: cash 500
     * with balance 120 shows 3.8. It then redraws the adapter, shows the hint and swaps the
     * collect button image.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {

        val gold = WalletManager.amountFlow.value
        val meetsAmount = gold >= withdrawItemData.cash

        // The success styling needs both enough balance and a non-null flag, matching the collect
        // button's direct ad path.
        if (meetsAmount && withdrawItemData.flag != null) {
            binding.statusIcon.setImageResource(R.drawable.Gu1787uuGuu)
            binding.statusText.text = StringDecoder.decode("", "")
            binding.statusText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
        } else {
            binding.statusIcon.setImageResource(R.drawable.GsssG307s3s)
            binding.statusText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            binding.statusText.text =
                StringDecoder.decode("", "") + (withdrawItemData.cash - gold) / 100.0f + ""
        }

        adapter.notifyDataSetChanged()
        binding.hintView.setVisible()
        binding.collectButton.setImageResource(R.drawable.Eg4ggg309Eg)
    }

    override fun onLearnMore() {
        return
    }

    override fun onDismissed() {
        return
    }

    /**
     * The host is asked to confirm before loading, and is affirmed on both load and failure so it
     * is never left waiting. The activity is captured once and used for both showing and the
     * listener.
     */
    private fun showBonusAd() {
        EventReporter.logEvent(StringDecoder.decode("", ""))
        notifyHostConfirm()
        AdSlotManager.getInstance().loadAd(
            2000,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    val activity = requireActivity()
                    notifyHostAffirm()
                    adFlyweight.show2(
                        activity, binding.adContainer,
                        AdEventListener(this@WalletDialog, activity)
                    )
                }

                override fun onAdFailed() {
                    notifyHostAffirm()
                    EventLogger.logError("", "", ToastUtil.instance)
                }
            }, scope = lifecycleScope
        )
    }

    private fun showCoinReward(bonus: Int) {
        // Waits until the dialog is resumed before building the coin dialog coroutine.
        lifecycleScope.launchWhenResumed {
            CoinDialogCoroutine(bonus, this@WalletDialog)
        }
    }

    /**
     * Shown only while feature three is on. The bar runs up to 7 and both bar and text take the
     * daily count, so a count of 3 gives a bar at 3 of 7 and the text "3".
     */
    private fun updateBonusView() {
        if (WalletManager.isFeatureThreeOn()) {
            binding.bonusLayout.setVisible()
            binding.progressBar.run {
                max = 7
                progress = AccountManager.dailyCount
            }
            binding.progressText.text = AccountManager.dailyCount.toString()
            binding.supportButton.setOnClickListener {
                // Uses the process-wide scope on the IO dispatcher, so the coroutine keeps running
                // after this dialog closes.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    ShowAdDialogCoroutine(this@WalletDialog)
                }
            }
        } else {
            binding.bonusLayout.setGone()
        }
    }

    /**
     * Logged-in users see a text and a loading fragment whose dismissal logs a screen and then
     * loads slot 2000. Slot 2000 is refreshed right after that fragment is shown. Users who are
     * not logged in get the empower fragment with a login listener.
     */
    private fun checkAndShowAd() {
        EventReporter.logEvent(StringDecoder.decode("", ""))

        if (AccountManager.isLoggedIn()) {
            showDialogText(StringDecoder.decode("", ""))
            val showDialogTextCallback: ActivityListener = object : ActivityListener {
                override fun onActivity(activity: FragmentActivity) {
                    EventReporter.logScreen(StringDecoder.decode("", ""))

                    AdSlotManager.getInstance().loadAd(
                        2000,
                        callback = AdDisplayCallback(this@WalletDialog),
                        scope = lifecycleScope
                    )
                }
            }
            val confirmDialog = LoadingDialogFragment()
            confirmDialog.dismissListener = showDialogTextCallback
            confirmDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            AdSlotManager.getInstance().refreshAd(2000)
        } else {
            val onclickEmpowerListener = EmpowerFragment()
            onclickEmpowerListener.onclickEmpowerListener = CoinWidgetActivity2.EmpowerLoginListener(onclickEmpowerListener)
            onclickEmpowerListener.show(
                requireActivity().supportFragmentManager,
                StringDecoder.decode("", "")
            )
        }
    }

    /** The withdrawal answer on the wallet dialog: the cash dialog, or the refusal shown. */
    class WithdrawResultCallback(
        private val owner: WalletDialog
    ) : WithdrawSuccessListener {
        /**
         * Receives every error code, not only success, and reports an event before branching on
         * it.
         */
        override fun onWithdrawSucceeded(
            withdrawErrorCode: WithdrawErrorCode,
            withdrawItemData: WithdrawItem
        ) {
            EventReporter.reportEvent(Strings.decrypt("", ""))
            if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
                owner.notifyHostCancel()
                owner.activity?.let {
                    // Amount is cash divided by the ratio, rounded to one decimal: cash 1500 with
                    // ratio 100 shows "15.0". Nothing is shown if the owner is no longer attached
                    // to an activity.
                    createCashDialog(
                        (withdrawItemData.cash / TaskManagerImpl.taskManager.ratio).roundFloat(1).toString()
                    ).show(it.supportFragmentManager, Strings.decrypt("", ""))
                }
                // A successful fake-novice withdrawal uses up one ad count, posts a task reward
                // with an empty key and zero on the event bus, and runs loadAd on a new
                // WalletPlaceholder with the bus.
                if (withdrawItemData.fakeNovice) {
                    WalletManager.consumeAdCount()
                    TaskPositionReward("", 0).run {
                        ServiceLocator.get(EventBus::class.java).post(TaskPositionReward::class.java.name, this, 0L)
                    }
                    WalletPlaceholder().run {
                        loadAd(
                            "",
                            "",
                            WalletPlaceholder::class.java.name,
                            ServiceLocator.get(EventBus::class.java),
                            WalletPlaceholder::class.java.name,
                            this,
                            0L
                        )
                    }
                }
            } else {
                // Failure reports a second event, dismisses the host and reports the error through
                // the toast helper.
                EventReporter.reportEvent(Strings.decrypt("", ""))
                owner.notifyHostCancel()
                ErrorReporter.report("", "", ToastUtil)
            }
        }
    }
}
