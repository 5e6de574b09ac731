/*
 * Runs a full-screen wallet dialog that shows a coin balance, a grid of withdraw items and a chain
 * of ad and withdraw prompts. WalletManager.amountFlow feeds the balance text, and the DAO item
 * flow is collected through SortedItemsCollector. The adapter's selectedPosition and items decide
 * what the collect button and AdLoadListener act on. Ads are loaded from AdSlotManager slots 2000
 * and 1020 through AdLoadCallback objects that must run on this fragment's lifecycleScope. The
 * shared rewardDialog spinner is shown before the startup ad and dismissed once that ad loads or
 * fails. Dismissing the fragment posts a WalletTag event on the EventBus.
 */
package app.wallet

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.auth.OAuthError as Account
import app.auth.WeChatLoginManager
import BelteRix.AdDisplay
import app.ads2.AdSlotManager
import app.wallet.AdViewCallback
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import base.BaseDialogFragment as BaseBindingDialogFragment
import DrariZo.GridSpacingDecoration
import app.service.EventBus
import app.service.ServiceLocator
import app.events.EventReporter as Analytics
import EvreVio.SpinnerDialogFragment
import app.account.ActionListener
import app.reward.FirstTaskManager
import app.reward.task.TaskManagerImpl
import app.sound.SoundPlayer
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import app.brivelin.EventLogger.logEvent
import app.info.ToastUtil
import app.info.setGone
import app.info.setVisible
import app.info.windowFocusFlow
import app.webview.WebViewActivity
import app.wallet.withdraw.WithdrawDialog
import PreviewBindings.FragmentRewardBinding
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createRewardDialog
import com.app.mobile.ui.core.getLaunchMode
import com.app.mobile.ui.core.getUserType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import app.account.AccountManager
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import anim.AnimatedTextUpdater
import app.ads.fragment.AdDialogHelper
import app.errors.ApiError
import app.launch.DeviceBrandHelper
import app.brivelin.EventLogger
import app.reward.dialog.RemainingCountDialog
import com.app.mobile.ui.core.createCoinTaskDialog
import kotlinx.coroutines.flow.FlowCollector
import BelteRix.NullCheckHelper as AdLogger
import app.ads2.AdLoadCallback
import app.events.EventReporter as EventController
import app.info.roundFloat
import app.brivelin.EventLogger as Errors
import app.reward.task.TaskManagerImpl as TaskManager
import com.app.mobile.ui.core.createCashDialog

/**
 * The fragment passes itself to the adapter as the WithdrawItemListener, and acts as the
 * ActionListener whose accept and decline both end in notifyHostAffirm.
 */
class RewardDialogFragment : BaseBindingDialogFragment<FragmentRewardBinding>(), WithdrawItemListener, ActionListener {
    /**
     * Lazy, so every show and dismissAllowingStateLoss on this property hits the same spinner
     * instance for the fragment's lifetime. The ad callbacks and the nested ad listeners below
     * close it.
     */
    val rewardDialog by lazy { SpinnerDialogFragment() }
    /**
     * Lazy because requireContext throws before the fragment is attached, so the first access must
     * come after attach. initViews is where it is first used.
     */
    val adapter by lazy { WalletV2ListAdapter(requireContext(), this@RewardDialogFragment) }
    /**
     * Stays null until initViews assigns it. Before that, requestPinWidget does nothing, because
     * the null check compares against true.
     */
    var appWidgetManager: AppWidgetManager? = null
    var hasRequestedPin = false
    override fun onAccept() {
        notifyHostAffirm()
    }

    override fun onDecline() {
        notifyHostAffirm()
        // Decline does the same host notification as accept, then logs an event.
        logEvent("", "", ToastUtil)
    }

    /**
     * Uses the same test as the direct-withdraw branch of the collect button. For example, a
     * balance of 500 with an item cash of 300 and a non-null flag hides the container, while a
     * cash of 600 or a null flag shows it.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        if (WalletManager.amountFlow.value >= withdrawItemData.cash && withdrawItemData.flag != null) {
            binding.rewardContainer.setGone()
        } else {
            binding.rewardContainer.setVisible()
        }
        // The whole grid is redrawn, not just the tapped cell.
        adapter.notifyDataSetChanged()
    }

    override fun onLearnMore() {

    }

    override fun onEmptyAction() {
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")
    /**
     * A zero dim amount plus MATCH_PARENT in both directions makes the dialog cover the screen
     * without darkening what is behind it.
     */
    override fun getDimAmount() = 0f
    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * requestPinAppWidget and isRequestPinAppWidgetSupported exist only from API 26, hence the
     * annotation.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun requestPinWidget() {
        val componentName = ComponentName(requireActivity(), WalletWidgetProvider::class.java)
        if (appWidgetManager?.isRequestPinAppWidgetSupported == true) {
            val successCallback = null
            val pinnedWidgetCallbackIntent = null
            // Both the callback and the extras are null, so no broadcast comes back when pinning
            // succeeds. enableFeatureOne runs as soon as the request is sent, whatever the user
            // then chooses.
            AppWidgetManager.getInstance(requireActivity()).requestPinAppWidget(componentName, successCallback, pinnedWidgetCallbackIntent)
            WalletManager.enableFeatureOne()
        }
    }

    override fun initViews() {
        // The empty collector drops every focus value. The safe calls mean nothing is collected if
        // adContainer or the returned flow is null.
        lifecycleScope.launch { binding.adContainer?.windowFocusFlow()?.collect {} }
        // Must be assigned here, before any call to requestPinWidget, which reads this field.
        appWidgetManager = AppWidgetManager.getInstance(requireActivity())
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        // Primes slot 2000, the slot later loaded by the collect button's fallback ad and by
        // showAdOrWithdraw.
        AdSlotManager.getInstance().refreshAd(2000)
        binding.closeButton.setOnClickListener {
            // The state-loss variant avoids the exception a plain dismiss raises after the state
            // has been saved.
            this@RewardDialogFragment.dismissAllowingStateLoss()
        }
        binding.helpButton.setOnClickListener {
            WebViewActivity.launch(requireContext(), StringDecoder.decode("", ""))
        }
        binding.openActivityButton.setOnClickListener { startActivity(Intent(requireActivity(), WithdrawalHistoryActivity::class.java)) }
        if (getUserType() == StringDecoder.decode("", "")) {
            binding.collectContainer.setVisible()
            // Progress is measured against a fixed maximum of 7, so 3 points shows a bar
            // three-sevenths full with the text "3".
            binding.progressBar.max = 7
            val instance = FirstTaskManager
            binding.progressBar.progress = instance.points
            binding.progressText.text = instance.points.toString()
            binding.rewardCollect.setOnClickListener {
                // The process-wide scope keeps the launch alive even if this fragment goes away.
                // rewardCoinss then hops back onto the fragment's own scope to show its toast.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    rewardCoinss(FirstTaskManager.points)
                }
            }
        } else {
            binding.collectContainer.setGone()
        }
        // Account is the imported OAuthError alias. The event is observed from CREATED on
        // Main.immediate, and for one launch mode the login result gets the nested
        // ActivityReadyCallback, so either answer reopens the app.
        ServiceLocator.get(EventBus::class.java).observeEvent(this, Account::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { account: Account ->
            if (getLaunchMode() == StringDecoder.decode("", "")) WeChatLoginManager.handleLoginResponse(requireActivity() as BaseActivity, account, ActivityReadyCallback(this))
            else WeChatLoginManager.handleLoginResponse(requireActivity() as BaseActivity, account, null)
        }

        lifecycleScope.launchWhenCreated {
            WalletManager.amountFlow.collect {
                // The balance is the raw amount divided by the task manager ratio. For example,
                // 1500 with a ratio of 1000 is shown as "1.5".
                binding.balanceText.text = (it.toFloat() / TaskManagerImpl.getInstance().getRatio()).toString()
            }
        }
        // Sets the same text synchronously, so the balance is filled before the collecting
        // coroutine first runs.
        binding.balanceText.text = (WalletManager.amountFlow.value.toFloat() / TaskManagerImpl.getInstance().getRatio()).toString()

        lifecycleScope.launchWhenCreated {
            // Item ordering and delivery are left to SortedItemsCollector, which receives this
            // fragment.
            WithdrawDatabaseHolder.getDao().getAllItems().collect(SortedItemsCollector(this@RewardDialogFragment))
        }
        binding.recyclerView.adapter = adapter
        // Two spans, with the spacing dimension truncated to whole pixels and passed for both
        // gaps.
        binding.recyclerView.addItemDecoration(resources.getDimension(R.dimen.wallet_grid_spacing).toInt().let { GridSpacingDecoration(2, it, it, false) })
        binding.collectButton.setOnClickListener {
            // The guide takes priority and plays only once: disableFeatureThree turns it off.
            // Later taps fall through to the item logic.
            if (WalletManager.isFeatureThreeOn()) {
                SoundPlayer.play(R.raw.withdraw_guide)
                EmpowerFragment().apply { setOnclickEmpowerListener { dismissAllowingStateLoss() } }.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                WalletManager.disableFeatureThree()
            } else if (adapter.selectedPosition < adapter.items.size) {
                val item = adapter.items[adapter.selectedPosition]
                if (!item.fakeNovice && !item.novice) {
                    if (WalletManager.amountFlow.value >= item.cash && item.flag != null) {
                        showAdOrWithdraw()
                    } else {
                        // notifyHostConfirm is paired with notifyHostAffirm in both outcomes of
                        // the load, so the host is never left waiting on this ad.
                        notifyHostConfirm()
                        AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
                            override fun onAdLoaded(adFlyweight: AdDisplay) {
                                notifyHostAffirm()
                                adFlyweight.show2(requireActivity(), binding.adContainer) {}
                            }

                            override fun onAdFailed() {
                                notifyHostAffirm()
                            }
                        }, scope = lifecycleScope)
                    }
                } else if (WalletManager.getAdCount() >= 5) {
                    // A direct withdrawal is possible only when the first config has enough coins, stock and permission
                    if (WalletManager.getFirstConfig()?.let { WalletManager.goldFlow.value >= it.coin } == true && (WalletManager.getFirstConfig()?.remain ?: 0) > 0 && WalletManager.getFirstConfig()?.additional?.canWithDraw == true) {
                        // All three first-config checks passed, so the ad-or-withdraw path runs
                        // directly instead of the sheet.
                        showAdOrWithdraw()
                    } else {
                        WithdrawDialog.showSheet(childFragmentManager, adapter.items[adapter.selectedPosition])
                    }
                } else {
                    // Fewer than 5 ads counted so far, so the sheet is shown instead.
                    showWithdrawSheet()
                }
            }
        }

        // Chooses the startup ad chain. When feature two is off, it waits 1 second and then runs
        // showAdThenReward(true). When it is on, the launch mode picks between the spinner plus a
        // two-ad chain, the spinner plus one ad, or a 2-second wait with no reward toast.
        lifecycleScope.launch {
            if (!WalletManager.isFeatureTwoOn()) {
                delay(1000)
                showAdThenReward(true)
            } else {
                if (getLaunchMode() != StringDecoder.decode("", "")) {
                    if (getLaunchMode() == StringDecoder.decode("", "")) {
                        rewardDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                        delay(1000)
                        showRewardAd(true)
                    } else {
                        rewardDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                        delay(1000)
                        showAdThenReward(true)
                    }
                } else {
                    delay(2000)
                    showAdThenReward(false)
                }
                // Runs once the chosen call has returned, turning feature two off, so a later
                // opening takes the first branch.
                WalletManager.disableFeatureTwo()
            }
        }

        // Task reward events observed from STARTED redraw the grid. The refresh is posted to
        // lifecycleScope.
        ServiceLocator.get(EventBus::class.java).observeEvent(this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { _: TaskPositionReward ->
            lifecycleScope.launch {
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun rewardCoinss(coinNum: Int) {
        // launchWhenResumed suspends until the fragment is resumed. Calls made from the IO scope
        // or from ad callbacks therefore show their toast only while the dialog is in the
        // foreground.
        lifecycleScope.launchWhenResumed {
            ToastUtil.showText(coinNum.toString())
        }
    }

    /**
     * Loads slot 1020 and refreshes the slot once an ad is in hand. When the ad finishes, it
     * chains into showAdThenReward, so two ads play back to back with the spinner still up. A
     * failed load only closes the spinner.
     */
    fun showRewardAd(isFeatureTwo: Boolean) {
        AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                AdSlotManager.getInstance().refreshAd(1020)
                with(adFlyweight) {
                    show2(requireActivity(), binding.adContainer) {
                        showAdThenReward(isFeatureTwo)
                    }
                }
            }

            override fun onAdFailed() {
                rewardDialog.dismissAllowingStateLoss()
            }
        }, scope = lifecycleScope)
    }

    fun showWithdrawSheet() {
        with(WalletManager) {
            // The tip sound plays once, because the feature flag is cleared right after it.
            if (isFeatureFiveOn()) {
                SoundPlayer.play(R.raw.withdraw_tip)
                disableFeatureFive()
            }
        }

        createRewardDialog().apply {
            // When there is no first config, let yields null and toString turns it into the text
            // "null", so the argument is always a non-null string.
            arguments = bundleOf(StringDecoder.decode("", "") to WalletManager.getFirstConfig()?.let { pageToJson(it) }.toString())
            setOnWalletItemClickListener(object : WalletItemListener {
                override fun onWalletItem(walletItemData: CoinState?) {
                    // Same three-part first-config gate as the novice branch of the collect
                    // button: enough gold, remaining stock above 0, and canWithDraw true.
                    if (WalletManager.getFirstConfig()?.let { WalletManager.goldFlow.value >= it.coin } == true && (WalletManager.getFirstConfig()?.remain ?: 0) > 0 && WalletManager.getFirstConfig()?.additional?.canWithDraw == true) {
                        showAdOrWithdraw()
                    } else {
                        // Uses the outer fragment's adapter selection, not the clicked CoinState.
                        WithdrawDialog.showSheet(childFragmentManager, this@RewardDialogFragment.adapter.items[this@RewardDialogFragment.adapter.selectedPosition])
                    }
                }
            })

            setOnDialogDismissListener(object : ActivityListener {
                override fun onActivity(activity: FragmentActivity) {
                    // Closing the sheet costs the user another ad only while the ad count is under
                    // 5.
                    if (WalletManager.getAdCount() < 5) {
                        showAdThenReward(false)
                    }
                }
            })
        }.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
    }

    fun showAdThenReward(isFeatureTwo: Boolean) {
        AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                // The spinner is dismissed as soon as an ad is ready, before it is shown.
                rewardDialog.dismissAllowingStateLoss()
                AdSlotManager.getInstance().refreshAd(1020)
                // The ad is skipped if the fragment is already detached, because it needs a live
                // activity to show in.
                activity?.let {
                    adFlyweight.show2(it, binding.adContainer) {
                        if (isFeatureTwo) {
                            // For the feature-two path, finishing the ad ends with a toast of 0
                            // through rewardCoinss.
                            rewardCoinss(0)
                        }
                    }
                }
            }

            override fun onAdFailed() {
                rewardDialog.dismissAllowingStateLoss()
            }
        }, scope = lifecycleScope)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentRewardBinding.inflate(inflater, container, false)
    /**
     * Logs the click, then branches on FirstTaskManager login: logged-in users get a loading
     * dialog whose dismissal plays a slot 2000 ad, and others get the login prompt.
     */
    fun showAdOrWithdraw() {
        Analytics.logClick(StringDecoder.decode("", ""))
        if (FirstTaskManager.isLoggedIn()) {
            ToastUtil.showText(StringDecoder.decode("", ""))
            val listener = object : ActivityListener {
                override fun onActivity(activity: FragmentActivity) {
                    Analytics.logShare(StringDecoder.decode("", ""))
                    AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdDisplay) {
                            adFlyweight.show2(requireActivity(), binding.adContainer) {}
                        }

                        override fun onAdFailed() {
                        }
                    }, scope = lifecycleScope)
                }
            }
            val adTaskDialog: BaseBindingDialogFragment<*> = LoadingDialogFragment.newInstance()
            // The listener fires when the loading dialog is dismissed, so the ad loads only after
            // that dialog closes.
            adTaskDialog.dismissListener = listener
            adTaskDialog.show(childFragmentManager, StringDecoder.decode("", ""))
            // Refreshed right after showing the dialog, so slot 2000 has a fresh ad by the time
            // the listener asks for one.
            AdSlotManager.getInstance().refreshAd(2000)
        } else {
            EmpowerFragment().apply { setOnclickEmpowerListener { dismissAllowingStateLoss() } }.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The explicit super qualifier is needed because the class inherits onDismiss from more
        // than one supertype.
        super<BaseBindingDialogFragment>.onDismiss(dialog)
        val event = WalletTag("")
        // Other screens observing WalletTag learn that the wallet closed. The event is posted with
        // a 0 delay.
        ServiceLocator.get(EventBus::class.java).postEvent(WalletTag::class.java.name, event, 0L)
    }

    companion object {

        /**
         * The companion helpers give the nested listener and collector classes one path to the
         * fragment's adapter, binding, sheet and toast.
         */
        fun getAdapterOf(fragment: RewardDialogFragment) = fragment.adapter

        fun getBinding(fragment: RewardDialogFragment) = fragment.binding

        fun showWithdrawStatic(fragment: RewardDialogFragment) = fragment.showWithdrawSheet()

        fun rewardCoinsStatic(fragment: RewardDialogFragment, coinNum: Int) = fragment.rewardCoinss(coinNum)

        fun newInstance(isNovice: Boolean = false) = RewardDialogFragment().apply {

            // The novice flag is stored in the arguments bundle under a decoded key.
            arguments = bundleOf(StringDecoder.decode("", "") to isNovice)

        }

    }


    private fun showDialog() {
        // At a daily count of 7 or more, the user gets the withdraw dialog if logged in, otherwise
        // the login prompt. Below 7, for example at 6, the remaining-count dialog is shown.
        if (AccountManager.dailyCount >= 7) {
            if (AccountManager.isLoggedIn()) {
                val withdrawDialog = app.reward.dialog.WithdrawDialog()
                withdrawDialog.show(
                    requireActivity().supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            } else {
                EmpowerFragment().apply {
                    onclickEmpowerListener = DialogCloseCallback(this)
                    show(
                        requireActivity().supportFragmentManager,
                        StringDecoder.decode("", "")
                    )
                }
            }
        } else {
            RemainingCountDialog().apply {
                // The fully qualified name resolves to the package-level ActivityReadyCallback,
                // not the private nested class below.
                dismissListener = app.wallet.ActivityReadyCallback(this@RewardDialogFragment)
                show(
                    requireActivity().supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            }
        }
    }

    /**
     * Accept and decline take the same steps, reopening the app with a start reference and then
     * logging. They differ only in the strings each passes.
     */
    private class ActivityReadyCallback(private val fragment: RewardDialogFragment) : ActionListener {

        override fun onAccept() {
            DeviceBrandHelper.openAppWithReference(
                context = fragment.requireActivity(),
                startReference = StringDecoder.decode("", "")
            )
            EventLogger.logEvent("", "", ToastUtil)
        }

        override fun onDecline() {
            DeviceBrandHelper.openAppWithReference(
                context = fragment.requireActivity(),
                startReference = StringDecoder.decode("", "")
            )
            EventLogger.logEvent("", "", ToastUtil)
        }

        override fun onCancel() {
            // no-op
        }

        override fun onDismiss() {
            // no-op
        }
    }

    private fun showCoinTask(coinNum: Int) {
        // The coin dialog is built first, but it is handed to AdDialogHelper only while an
        // activity is attached. The same fragment manager is passed in both manager positions.
        val coinTaskDialog = createCoinTaskDialog(coinNum)
        activity?.supportFragmentManager?.let {
            AdDialogHelper.showAdDialog(
                "",
                "",
                it,
                "",
                "",
                coinTaskDialog,
                it
            )
        }
    }

    /**
     * A function object that returns a new spinner on every call, unlike the single lazy
     * rewardDialog.
     */
    private object ViewModelInitializer : () -> SpinnerDialogFragment {

        override fun invoke(): SpinnerDialogFragment {
            return SpinnerDialogFragment()
        }
    }

    /**
     * The unchecked cast in emit means any value that is not an Int throws ClassCastException.
     */
    private class CoinCountCollector<T> constructor(private val fragment: RewardDialogFragment) :
        FlowCollector<T> {

        override suspend fun emit(value: T) {
            updateCoinCount(value as Int)
        }

        // 首次直接显示金额，之后从当前显示值动画过渡到新金额
        suspend fun updateCoinCount(value: Int) {
            // The current text is the animation's start point. After the decoded substring is
            // removed, it must parse as a float, or toFloat throws NumberFormatException.
            var from = getBinding(fragment).coinText.text.toString()
            if (from.isEmpty()) {
                getBinding(fragment).coinText.text =
                    (value / TaskManagerImpl.taskManager.getRatio()).toString()
            } else {
                val textView = getBinding(fragment).coinText
                val remainOne = textView.text.toString()
                if (remainOne.contains(StringDecoder.decode("", ""))) {
                    from = remainOne.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                // to is a Float because the ratio is. For example, 2500 with a ratio of 1000
                // animates to 2.5.
                val to = value / TaskManagerImpl.taskManager.ratio
                ValueAnimator.ofFloat(from.toFloat(), to).apply {
                    // A 400 ms tween with an accelerating curve. AnimatedTextUpdater writes each
                    // frame into the text view using the assembled format.
                    duration = 400L
                    val format = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(AnimatedTextUpdater(textView, format))
                    start()
                }
            }
        }
    }

    /**
     * Only closing and reporting do anything. Closing drops the spinner, and reporting checks the
     * ids and then optionally opens the withdraw sheet.
     */
    private class CoinAdListener constructor(
        private val fragment: RewardDialogFragment,
        private val showWithdraw: Boolean
    ) : AdShowListener {
        override fun onAdShown() {
            // no-op
        }

        override fun onAdClosed() {
            fragment.rewardDialog.dismissAllowingStateLoss()
        }

        override fun onAdShowError(adError: ApiError) {
            // no-op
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
            NullCheckHelper.checkNotNullArgs(
                "", "", uuid,
                "", "", adId,
                "", "", requestId
            )
            // showWithdraw is fixed at construction, so each instance either always or never opens
            // the sheet after a report.
            if (showWithdraw) {
                showWithdrawStatic(fragment)
            }
        }
    }

    /**
     * Same steps as CoinAdListener: closing dismisses the spinner, and a report opens the sheet
     * only when showWithdraw is true.
     */
    private class FallbackAdListener constructor(
        private val fragment: RewardDialogFragment,
        private val showWithdraw: Boolean
    ) : AdShowListener {
        override fun onAdShown() {
            // no-op
        }

        override fun onAdClosed() {
            fragment.rewardDialog.dismissAllowingStateLoss()
        }

        override fun onAdShowError(adError: ApiError) {
            // no-op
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
            NullCheckHelper.checkNotNullArgs(
                "", "", uuid,
                "", "", adId,
                "", "", requestId
            )
            if (showWithdraw) {
                showWithdrawStatic(fragment)
            }
        }
    }


    /**
     * Each terminal outcome of this flow calls notifyHostCancel: load failure, show error, a
     * successful or failed withdraw, or an invalid selection. The shown and closed callbacks leave
     * the host alone.
     */
    class AdLoadListener constructor(private val rd: RewardDialogFragment) : AdLoadCallback {

        override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventController.logEvent(StringDecoder.decode("", ""))
            // This ad is shown in binding.layout, not adContainer, which the other ad paths use.
            adFlyweight.show2(rd.requireActivity(), rd.binding.layout, object : AdShowListener {
                override fun onAdShown() {
                }

                override fun onAdClosed() {
                }

                override fun onAdShowError(adError: ApiError) {
                    rd.notifyHostCancel()
                    Errors.handleAdExposureError("", "", ToastUtil)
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
                    AdLogger.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                    EventController.logAdEvent(StringDecoder.decode("", ""))
                    // The withdraw is submitted only after the ad reports, and only for a
                    // selection that is still in range.
                    if (rd.adapter.selectedPosition < rd.adapter.items.size) {
                        WalletManager.submitWithdraw(
                            rd.adapter.items[rd.adapter.selectedPosition],
                            object : WithdrawSuccessListener {

                                override fun onWithdrawSucceeded(
                                    withdrawErrorCode: WithdrawErrorCode,
                                    withdrawItemData: WithdrawItem
                                ) {
                                    // The purchase event is logged before the result code is
                                    // checked, so it fires for success and failure alike. The
                                    // failure branch logs a second one.
                                    EventController.logPurchase(StringDecoder.decode("", ""))
                                    if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
                                        rd.notifyHostCancel()
                                        rd.activity?.run {
                                            // The amount shown is cash divided by the ratio and
                                            // passed through roundFloat(1). For example, a cash of
                                            // 3000 with a ratio of 1000 is shown as "3.0".
                                            createCashDialog(
                                                (withdrawItemData.cash / TaskManager.instance.ratio).roundFloat(1).toString()
                                            ).show(supportFragmentManager, StringDecoder.decode("", ""))
                                        }
                                        // Novice items also refresh the ad count and notify subscribers.
                                        if (withdrawItemData.fakeNovice) {
                                            // consumeAdCount runs before the two events are
                                            // posted, so subscribers that react to
                                            // TaskPositionReward see the updated count.
                                            WalletManager.consumeAdCount()
                                            ServiceLocator.get(EventBus::class.java)
                                                .post(
                                                    TaskPositionReward::class.java.name,
                                                    TaskPositionReward("", 0),
                                                    0L,
                                                )
                                            ServiceLocator.get(EventBus::class.java)
                                                .post(
                                                    WithdrawCompletedEvent::class.java.name,
                                                    WithdrawCompletedEvent(),
                                                    0L,
                                                )

                                        }
                                    } else {
                                        EventController.logPurchase(StringDecoder.decode("", ""))
                                        rd.notifyHostCancel()
                                        Errors.handleAdExposureError("", "", ToastUtil)
                                    }
                                }
                            },
                        )
                    } else {
                        EventController.logPurchase(StringDecoder.decode("", ""))
                        rd.notifyHostCancel()
                        Errors.handleAdExposureError("", "", ToastUtil)
                    }
                }
            })
        }

        override fun onAdFailed() {
            EventController.logEvent(StringDecoder.decode("", ""))
            // A failed load still notifies the host and goes through the same error handling as a
            // failed show.
            rd.notifyHostCancel()
            Errors.handleAdExposureError("", "", ToastUtil)
        }
    }

    /**
     * Wires the login prompt's two buttons.
     */
    class ConfirmDialogListener(private val dialog: EmpowerFragment) :
        EmpowerFragment.OnclickEmpowerListener {

        override fun onEmpower() {
            EventController.logEvent(StringDecoder.decode("", ""))
            // The activity is read while the dialog is still attached, before it is dismissed. It
            // must be a BaseActivity, or the cast throws ClassCastException.
            WeChatLoginManager.login(dialog.requireActivity() as BaseActivity)
            dialog.dismissAllowingStateLoss()
        }

        override fun cancel() {
            dialog.dismissAllowingStateLoss()
        }
    }
}
