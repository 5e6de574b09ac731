/*
 * Shows a full-screen withdraw dialog with a three-column grid of withdraw options. It redraws the
 * grid from the wallet amount flow, the withdraw DAO and two event-bus events. A withdraw tap is
 * checked against balance, progress and login state, and leads to a result dialog, a bind dialog,
 * an ad or the wallet dialog. initViews wires everything and, unless the user is ad-free, loads a
 * banner whose show callback opens the guide overlay; closing the guide opens the wallet dialog.
 * The adapter's items and selectedIndex, guideView and WalletManager values are the state these
 * paths share.
 */
package app.wallet

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import app.account.ActionListener
import anim.AnimatedTextUpdater
import app.ads2.AdLoadCallback
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.info.AdEvents
import app.info.ToastUtil
import app.launch.DeviceBrandHelper
import app.reward.dialog.AdRequests
import app.reward.dialog.TaskRatio
import app.service.ServiceLocator
import app.service.EventBus as TaskScheduler
import app.task.AdRecord
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import BelteRix.AdDisplay as AdFlyweight
import app.ads2.AdSlotManager
import anim.scaleViewsBounceAlt
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.events.EventReporter as Analytics
import app.reward.task.TaskManagerImpl
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createWaitFragment as createWalletDialog
import com.app.mobile.ui.core.getChannel
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import app.account.AccountManager
import app.wallet.WalletListAdapter as WithdrawListAdapter
import app.wallet.WithdrawDatabaseHolder as WithdrawRepository
import app.wallet.LoadingDialogFragment as WithdrawResultDialog
import app.wallet.EmpowerFragment as BindWeChatDialog
import app.wallet.WalletTag as WithdrawDismissEvent
import app.wallet.WithdrawGuideComponent as WithdrawGuideTipComponent
import databinding.LayoutWithdrawGuideBinding
import databinding.WithdrawBinding
import app.service.EventBus as EventBusCore
import app.service.ServiceLocator as EventBusProvider
import com.binioter.guideview.Component as GuideComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import LorvaTro.TaskPositionReward as RewardEvent
import app.sound.SoundPlayer
import app.events.EventReporter as EventTracker
import DrariZo.BaseActivity
import base.BaseDialogFragment
import DrariZo.GridSpacingDecoration
import ui.OnCloseListener
import utils.EmptyParams
import app.info.setGone
import app.info.setVisible
import app.webview.WebViewActivity
import app.auth.OAuthError as WeChatLoginEvent
import app.auth.WeChatLoginManager
import app.reward.dialog.WithdrawDialog as WithdrawConfirmDialog
import app.events.EventReporter
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings

class WithdrawFragment : BaseDialogFragment<WithdrawBinding>(), WithdrawItemListener, ActionListener {

    /**
     * Lazy, so it is built on first access; that access must come after attach because
     * requireActivity throws otherwise. The fragment is passed in as the WithdrawItemListener, so
     * item selection comes back through onWithdrawItem.
     */
    val adapter by lazy { WithdrawListAdapter(requireActivity(), this) }
    /**
     * The span count of 3 matches the 3 given to GridSpacingDecoration; showGuideView also asks
     * this manager for the item views at positions 0 to 3.
     */
    private val layoutManager by lazy { GridLayoutManager(requireActivity(), 3) }
    private var appWidgetManager: AppWidgetManager? = null

    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun getWindowWidth(): Int =
        -1
    override fun getWindowHeight(): Int =
        -1
    override fun getDimAmount(): Float =
        0.85F

    /**
     * Passing false to inflate returns the root without attaching it to container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WithdrawBinding {
        return WithdrawBinding.inflate(inflater, container, false)
    }

    /**
     * Wiring order matters only for the ad paths: the slot-2000 refresh runs first, and the
     * delayed banner load is scheduled after the list and its observers are set up.
     */
    override fun initViews() {
        appWidgetManager = AppWidgetManager.getInstance(requireActivity())
        // Refreshes slot 2000, the slot loaded by the withdraw-button fallback and after the
        // result dialog closes.
        AdSlotManager.getInstance().refreshAd(2000)

        binding.ruleButton.setOnClickListener {
            WebViewActivity.launch(requireActivity(), StringDecoder.decode("", ""))
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        scaleViewsBounceAlt(binding.withdrawButton).start()

        // Login results are only passed a callback on one channel
        val onLoginEvent: (WeChatLoginEvent) -> Unit = { event ->
            if (getChannel() == StringDecoder.decode("", "")) {
                // The cast throws ClassCastException if the host activity is not a BaseActivity.
                WeChatLoginManager.handleLoginResponse(requireActivity() as BaseActivity, event) {
                    adapter.notifyDataSetChanged()
                }
            } else {
                WeChatLoginManager.handleLoginResponse(requireActivity() as BaseActivity, event, null)
            }
        }
        val eventBusProvider = EventBusProvider
        // Bound to this fragment as lifecycle owner at CREATED and delivered on Main.immediate, so
        // the handler runs on the main thread.
        eventBusProvider.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            WeChatLoginEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
            onLoginEvent
        )

        // Each emitted amount only triggers a full notifyDataSetChanged; the value itself is not
        // read here.
        lifecycleScope.launchWhenCreated {
            WalletManager.amountFlow.collect {
                adapter.notifyDataSetChanged()
            }
        }
        // Set once from the current amount; for example 5000 / 1000 gives "5.0". The division is
        // done in Float, so a ratio of 0 gives Infinity or NaN instead of throwing. Later updates
        // come only through onCoinAdded.
        binding.coinText.text = "${(WalletManager.amountFlow.value.toFloat() / TaskManagerImpl.getTaskManager().getRatio())}"

        lifecycleScope.launchWhenCreated {
            // Any change to the DAO rows redraws every item; the emitted rows are ignored.
            WithdrawRepository.getDao().observeAll().collect {
                adapter.notifyDataSetChanged()
            }
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
        // The same pixel spacing is used for both gaps passed to the decoration.
        val spacing = resources.getDimension(R.dimen.withdraw_item_spacing).toInt()
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                3,
                spacing, spacing, false
            )
        )

        binding.withdrawButton.setOnClickListener { view ->
            onWithdrawClick(view)
        }

        // Ad-free users get no banner. Others wait one second, then load with true so the guide
        // follows once the banner is shown.
        lifecycleScope.launch {
            if (!WalletManager.isAdFree()) {
                delay(1000)
                loadAd(true)
            }
        }

        // Registered at STARTED, unlike the login observer at CREATED; any reward event redraws
        // the list.
        val onRewardEvent: (RewardEvent) -> Unit = { _ ->
            lifecycleScope.launch {
                adapter.notifyDataSetChanged()
            }
        }
        eventBusProvider.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            RewardEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false,
            onRewardEvent
        )
    }

    /**
     * Does nothing when selectedIndex is at or past the item count. For a real, unclaimed item:
     * enough balance plus a non-null flag goes to checkAndWithdraw, otherwise a loading dialog and
     * a slot-2000 ad. For a fake-novice or claimed item, fewer than 5 coins opens the wallet
     * dialog. Otherwise the current wallet item is checked before withdrawing or showing the
     * confirm dialog. Example: balance 300 against cash 500 takes the ad path.
     */
    private fun onWithdrawClick(view: View) {
        if (adapter.selectedIndex < adapter.items.size) {
            val item = adapter.items[adapter.selectedIndex]
            if (!item.fakeNovice && !item.claimed) {
                if (WalletManager.amountFlow.value >= item.cash && item.flag != null) {
                    checkAndWithdraw()
                } else {
                    showLoadingDialog()
                    AdSlotManager.getInstance().loadAd(
                        2000,
                        callback = object : AdLoadCallback {
                            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                adFlyweight.show(requireActivity(), binding.adContainer) {}
                            }

                            // Only a failed load dismisses the loading dialog here.
                            override fun onAdFailed() = dismissLoading()
                        },
                        scope = lifecycleScope
                    )
                }
            } else {
                if (WalletManager.getCoinCount() >= 5) {
                    val walletItem = WalletManager.getCurrentWalletItem()
                    // Three conditions must all hold: progress has reached requiredProgress,
                    // amount is above 0, and withdrawInfo is enabled. Example: progress 80 with
                    // requiredProgress 100 falls through to the confirm dialog. showWalletDialog
                    // repeats the same test.
                    if (walletItem != null && WalletManager.progressFlow.value >= walletItem.requiredProgress
                        && (WalletManager.getCurrentWalletItem()?.amount ?: 0) > 0
                        && WalletManager.getCurrentWalletItem()?.withdrawInfo?.enabled == true
                    ) {
                        checkAndWithdraw()
                        return
                    }
                    WithdrawConfirmDialog.show(requireActivity().supportFragmentManager, item)
                } else {
                    showWalletDialog()
                }
            }
        }
    }

    private fun onCoinAdded(coinNum: Int) {
        // Waits until RESUMED before touching the view. It uses the same Float formula as the
        // first coin label.
        lifecycleScope.launchWhenResumed {
            binding.coinText.text = "${(coinNum.toFloat() / TaskManagerImpl.getTaskManager().getRatio())}"
        }
    }

    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        // The tip shows exactly when a withdraw tap would not go straight to checkAndWithdraw:
        // balance below cash, or no flag.
        if (WalletManager.amountFlow.value < withdrawItemData.cash || withdrawItemData.flag == null) {
            binding.tipView.setVisible()
        } else {
            binding.tipView.setGone()
        }
        adapter.notifyDataSetChanged()
    }

    override fun onWithdrawListRefreshed() {
    }

    /**
     * Kept so the guide's own button can dismiss it. It is set after createGuide and before show.
     */
    private var guideView: Guide? = null

    private fun showGuideView() {
        EventTracker.logPageEvent(getScreenName() + StringDecoder.decode("", ""))
        SoundPlayer.play(R.raw.guide_sound)
        // Highlights the first four grid cells; findViewByPosition gives null for any of them not
        // yet laid out. Auto-dismiss is off, so guideButton's dismiss() is the shown way to close
        // it.
        val guide = GuideBuilder()
            .setTargetView(
                layoutManager.findViewByPosition(0), layoutManager.findViewByPosition(1),
                layoutManager.findViewByPosition(2), layoutManager.findViewByPosition(3)
            )
            .setAlpha(216)
            .setHighTargetCorner(20)
            .setAutoDismiss(false)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                // Closing the guide chains straight into the wallet dialog.
                override fun onDismiss() {
                    EventTracker.logPageEvent(getScreenName() + StringDecoder.decode("", ""))
                    showWalletDialog()
                }

                override fun onShown() {}
            })
            .addComponent(WithdrawGuideTipComponent())
            .addComponent(object : GuideComponent {
                override fun getAnchor(): Int = 4

                override fun getView(inflater: LayoutInflater): View {
                    val guideBinding = LayoutWithdrawGuideBinding.inflate(inflater)
                    guideBinding.guideButton.setOnClickListener {
                        EventTracker.logPageEvent(getScreenName() + StringDecoder.decode("", ""))
                        guideView?.dismiss()
                    }
                    return guideBinding.root
                }

                override fun getFitPosition(): Int = 32

                override fun getXOffset(): Int = 0

                override fun getYOffset(): Int = 30
            })
            .createGuide()
        guideView = guide
        // createGuide's result is nullable here, so nothing is shown when it is null. The guide is
        // still marked as shown on the next line either way.
        guide?.show(requireActivity(), binding.adContainer)
        WalletManager.markGuideShown()
    }

    private fun showGuide() = showGuideView()

    fun adapterOf() = adapter

    /** The wallet (exchange) dialog, opened after the reward ad (RewardAdCallback). */
    fun openExchangeDialog() = showWalletDialog()

    private fun refreshCoins(coinNum: Int) = onCoinAdded(coinNum)

    /**
     * Passes the current wallet item's formatted amount as a string argument. When there is no
     * current item, the nullable toString yields the text "null".
     */
    private fun showWalletDialog() {
        val dialog = createWalletDialog()
        val bundle = Bundle()
        val key = StringDecoder.decode("", "")
        val walletItem = WalletManager.getCurrentWalletItem()
        bundle.putString(key, walletItem?.formatAmount().toString())
        dialog.arguments = bundle
        dialog.setOnWalletItemClickListener(object : WalletItemListener {
            override fun onWalletItem(walletItemData: CoinState?) {
                val currentItem = WalletManager.getCurrentWalletItem()
                if (currentItem != null && WalletManager.progressFlow.value >= currentItem.requiredProgress
                    && (WalletManager.getCurrentWalletItem()?.amount ?: 0) > 0
                    && WalletManager.getCurrentWalletItem()?.withdrawInfo?.enabled == true
                ) {
                    checkAndWithdraw()
                    return
                }
                // Shown in the wallet dialog's child fragment manager. It indexes items by
                // selectedIndex without a bounds check, so selectedIndex must be valid here.
                WithdrawConfirmDialog.show(dialog.childFragmentManager, adapter.items[adapter.selectedIndex])
            }
        })
        dialog.setCloseListener(object : OnCloseListener {
            override fun onClose(activity: FragmentActivity) {
                // After the wallet dialog closes, users with fewer than 5 coins get another banner
                // load, this time without the guide.
                if (WalletManager.getCoinCount() < 5) {
                    loadAd(false)
                }
            }
        })
        dialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * Loads slot 1020, refreshes that slot as soon as an ad arrives, then shows it in adContainer.
     * The guide opens from the show callback only when hasShowGuideView is true. Failures are
     * ignored. initViews calls this with true; the wallet-dialog close and onDestroy call it with
     * false.
     */
    private fun loadAd(hasShowGuideView: Boolean) {
        AdSlotManager.getInstance().loadAd(
            1020,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    AdSlotManager.getInstance().refreshAd(1020)
                    adFlyweight.show(requireActivity(), binding.adContainer) {
                        if (hasShowGuideView) {
                            showGuideView()
                        }
                    }
                }

                override fun onAdFailed() {}
            },
            scope = lifecycleScope
        )
    }

    override fun onAccept() {
        dismissDialog()
    }

    /**
     * Dismisses the same way as onAccept and additionally logs an analytics event.
     */
    override fun onDecline() {
        dismissDialog()
        Analytics.logEvent("", "", EmptyParams)
    }

    override fun onLearnMore() {
    }

    /**
     * Logged-in users get a toast and the result dialog, and slot 2000 is refreshed right after
     * the dialog is shown. When that dialog closes, slot 2000 is loaded with DialogAdListener.
     * Users who are not logged in get the bind dialog, which just dismisses itself on confirm.
     */
    private fun checkAndWithdraw() {
        EventTracker.logShowEvent(StringDecoder.decode("", ""))
        if (AccountManager.isLoggedIn()) {
            showToast(StringDecoder.decode("", ""))
            val closeListener = object : OnCloseListener {
                override fun onClose(activity: FragmentActivity) {
                    EventTracker.logClickEvent(StringDecoder.decode("", ""))
                    AdSlotManager.getInstance().loadAd(
                        2000,
                        callback = DialogAdListener(this@WithdrawFragment),
                        scope = lifecycleScope
                    )
                }
            }
            val resultDialog = WithdrawResultDialog()
            resultDialog.onCloseListener = closeListener
            resultDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            AdSlotManager.getInstance().refreshAd(2000)
        } else {
            val bindDialog = BindWeChatDialog()
            bindDialog.setOnConfirmListener {
                bindDialog.dismissAllowingStateLoss()
            }
            bindDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the dismiss event with zero delay after super.onDestroy, then starts one more
        // banner load.
        val event = WithdrawDismissEvent("")
        EventBusProvider.get(EventBusCore::class.java)
            .postEvent(WithdrawDismissEvent::class.java.name, event, 0L)
        loadAd(false)
    }

    /**
     * Accept and decline behave identically: each opens an app by reference and logs the same
     * event shape.
     */
    private inner class DialogActionListener : ActionListener {
        override fun onAccept() {
            val activity = requireActivity()
            DeviceBrandHelper.openAppWithReference(activity, StringDecoder.decode("", ""))
            ToastUtil.onEvent("", "", AdEvents)
        }

        override fun onDecline() {
            val activity = requireActivity()
            DeviceBrandHelper.openAppWithReference(activity, StringDecoder.decode("", ""))
            ToastUtil.onEvent("", "", AdEvents)
        }

        override fun onShown() {}

        override fun onDismissed() {}
    }

    /**
     * The first emission, when the label is empty, writes value divided by the ratio directly.
     * Later emissions remove a marker substring, parse the rest as the start value and animate to
     * TaskRatio.calculate(value) over 400 ms. If any other non-numeric text remains, toFloat
     * throws NumberFormatException.
     */
    private inner class CounterCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            val text = binding.countText.text
            val view = binding.countText

            if (text.isEmpty()) {
                binding.countText.text =
                    (value / TaskManagerImpl.getTaskManager().getRatio()).toString()
                return
            }

            val text2 = view.text
            var currentText = text2.toString()
            if (currentText.contains(StringDecoder.decode("", ""))) {
                currentText = currentText.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }

            // Animates from the displayed amount to the new one
            val from = currentText.toFloat()
            val to = TaskRatio.calculate(TaskManagerImpl, value)

            val valueAnimator = ValueAnimator.ofFloat(
                from,
                to
            ).setDuration(400)
            val suffix = ""

            // The label is handed to AnimatedTextUpdater, which writes each animated frame into
            // countText.
            val label = StringDecoder.decode("", "") + StringDecoder.decode("", "") + suffix
            valueAnimator.interpolator = AccelerateInterpolator()
            valueAnimator.addUpdateListener(AnimatedTextUpdater(view, label))
            valueAnimator.start()
        }

    }

    private inner class SortedListCollector : FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            // Sorts ascending by weight, and sortedWith keeps equal weights in their incoming
            // order; for example, weights 3, 1, 2 become 1, 2, 3.
            val sortedList = value.sortedWith(
                compareBy { item ->
                    item.weight
                }
            )
            adapter.submitList(sortedList, true)

            val firstItem = sortedList.firstOrNull()
            if (firstItem != null) {
                // Runs the tip check for the lowest-weight item and redraws the list.
                onWithdrawItem(firstItem)
            }

            // The guide runs only when exactly six items arrive and withdraw is enabled. The 200
            // ms delay comes before it reads grid cell views.
            if (sortedList.size == 6 && WalletManager.isWithdrawEnabled()) {
                delay(200)
                showGuide()
            }
        }

    }

    /**
     * Both outcomes call notifyHostAffirm. A loaded ad is then shown through show2 with
     * AdEventCallback.
     */
    private inner class AdShowCallback : AdLoadCallback {
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            notifyHostAffirm()
            adFlyweight.show2(requireActivity(), binding.adContainer, AdEventCallback())
        }

        override fun onAdFailed() {
            ToastUtil.onEvent("", "", AdEvents)
            notifyHostAffirm()
        }

    }

    private inner class AdEventCallback : AdShowListener {
        override fun onAdClosed() {}

        override fun onAdClicked() {}

        override fun onAdShown() {}

        override fun onAdShowError(adError: ApiError) {
            ToastUtil.onEvent("", "", AdEvents)
        }

        override fun onAdReported(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: kotlin.Long,
            adActivityTime: kotlin.Long,
            requestId: String
        ) {
            // Throws if any of uuid, adId or requestId is null before any reporting work starts.
            NullCheckHelper.checkNotNullArgs(
                "", "", uuid, "", "", adId, "", "",
                requestId
            )

            notifyHostAffirm()
            showDialogText(StringDecoder.decode("", ""))
            // Starts a task with an AdRecord built from every reported field except requestId. It
            // then posts a WalletPlaceholder through AdRequests with the event-bus scheduler,
            // using the class name as both keys and a zero delay.
            TaskManagerImpl.startTask(
                StringDecoder.decode("", ""), AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
            )

            val task = WalletPlaceholder()
            val scheduler = ServiceLocator.get(TaskScheduler::class.java)
            val name = WalletPlaceholder::class.java.name
            AdRequests.loadAd("", "", name, scheduler, name, task, 0L)
        }

    }

    private inner class TaskCompletedWrapper(private val taskCompletedMessage: TaskPositionReward) {
        /**
         * Updates the coin label only for a reward whose position matches one specific value; all
         * other positions are ignored.
         */
        operator fun invoke() {
            if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                refreshCoins(taskCompletedMessage.reward)
            }
        }
    }
}


/**
 * Holds the fragment so it can show the slot-2000 ad in the fragment's adContainer after the
 * result dialog closes. Its calls to requireActivity and binding need the fragment still attached
 * with a live view when the ad arrives.
 */
class DialogAdListener(private val fragment: WithdrawFragment) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        EventReporter.tracker.logView(Strings.decode("", ""))
        val activity = fragment.requireActivity()
        val frameLayout = fragment.binding.adContainer
        adFlyweight.show2(activity, frameLayout, WithdrawAdCallback(fragment))
    }

    /**
     * A failed load logs the view, calls notifyHostCancel and records an error.
     */
    override fun onAdFailed() {
        EventReporter.tracker.logView(Strings.decode("", ""))
        fragment.notifyHostCancel()
        EventLogger.logError("", "", ToastUtil.instance)
    }
}
