/*
 * Hosts the wallet screen, where the user sees their coin balance, picks a withdrawal amount and
 * follows a withdraw path that depends on login state, balance, novice status and how many ads
 * have been watched. `setupContent` wires the views and starts coroutines that mirror
 * `WalletManager.amountFlow` into the balance text and the withdraw-item database into a
 * two-column list. After a delay it also triggers a reward ad. Withdraw taps, event-bus rewards
 * and ad dismissals converge on `startWithdraw`, `showWalletDialog` or `showRewardAd`. The nested
 * classes are callbacks and flow collectors that hold the activity and reach back into its views
 * and methods.
 */
package app.wallet

import app.account.AccountManager as AccountStore
import app.account.ActionListener
import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.events.EventReporter as Analytics
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.auth.OAuthError
import app.auth.WeChatLoginManager
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import DrariZo.GridSpacingDecoration
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createRewardDialog
import com.app.mobile.ui.core.loginType
import com.app.mobile.ui.core.platformTag
import databinding.CoinWidget2Binding
import EvreVio.SpinnerDialogFragment
import app.screen.ScreenHelper as Screen
import app.service.EventBus as EventBusCore
import app.service.ServiceLocator as EventBusProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import LorvaTro.TaskPositionReward
import app.sound.SoundPlayer
import app.text.StringDecoder
import app.reward.task.TaskManagerImpl
import app.brivelin.EventLogger
import app.info.ToastUtil as DefaultOptions
import app.info.setGone
import app.info.setVisible
import app.launch.LaunchViewModel
import app.webview.WebViewActivity
import app.wallet.withdraw.WithdrawDialog
import app.account.AccountManager as AccountState
import anim.AnimatedTextUpdater
import app.launch.DeviceBrandHelper
import app.reward.dialog.RemainingCountDialog
import app.info.ToastUtil
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import kotlinx.coroutines.flow.FlowCollector
import app.wallet.CoinState as WalletState
import app.wallet.EmpowerFragment.OnclickEmpowerListener

class CoinWidgetActivity2 : BaseActivity(), WithdrawItemListener, ActionListener {
    /**
     * Assigned in `setupContent`. `requestPinWidget` reads it to check pin support, so before
     * `setupContent` runs that check sees null and no pin request is made.
     */
    var appWidgetManager: AppWidgetManager? = null
    private val viewModel: LaunchViewModel by viewModels()
    /**
     * Inflated on first access under a lock. `getViewBinding` hands this same instance to the base
     * activity, so the base class and this class work on one view tree.
     */
    private val binding: CoinWidget2Binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CoinWidget2Binding.inflate(layoutInflater)
    }

    /**
     * One shared instance. It is shown in `setupContent` on one launch branch and dismissed in
     * `showRewardAd` when the ad fails to load.
     */
    val loadingDialog: SpinnerDialogFragment by lazy { SpinnerDialogFragment() }

    /**
     * The activity is passed twice, as context and as the `WithdrawItemListener` that receives
     * item selections.
     */
    val adapter by lazy { WalletV2ListAdapter(this, this) }



    override fun getViewBinding() = binding

    /**
     * Public alias so the nested collectors and callbacks can reach the views; the JVM name avoids
     * clashing with the inherited getter.
     */
    @get:JvmName("viewBindingValue") val viewBinding get() = binding
    override fun getScreenConfig() = viewModel

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun setupContent() {
        Screen.setFullScreen(this, true)
        // 顶部栏下移状态栏高度
        val params = viewBinding.header.layoutParams as ConstraintLayout.LayoutParams
        // The header sits below the status bar because the screen is full screen. The top margin
        // is the dimension plus the status bar height: a 16px dimension with a 24px status bar
        // gives a 40px top margin, and the left margin is the dimension alone.
        val margin = resources.getDimension(R.dimen.Ar1898rrrrA).toInt()
        val statusBarHeight = Screen.getStatusBarHeight(this)
        params.setMargins(margin, (resources.getDimension(R.dimen.Ar1898rrrrA) + statusBarHeight).toInt(), 0, 0)
        appWidgetManager = AppWidgetManager.getInstance(this)


        // Hides ad slot 2000 when the screen opens; slot 2000 is loaded again later by the
        // withdraw flows.
        AdSlotManager.getInstance().hideAd(2000)

        viewBinding.header.setOnClickListener { finish() }

        viewBinding.helpButton.setOnClickListener {
            WebViewActivity.launch(this@CoinWidgetActivity2, StringDecoder.decode("", ""))
        }

        viewBinding.historyButton.setOnClickListener {
            startActivity(Intent(this, WithdrawalHistoryActivity::class.java))
        }

        // The daily-reward block is shown only for one platform tag. The progress bar max of 7
        // matches the `dailyCount >= 7` threshold in `ShowPromptLambda`. For example, a
        // `dailyCount` of 3 shows the bar at 3/7 and the text "3".
        if(platformTag == StringDecoder.decode("", "")) {
            viewBinding.rewardGroup.setVisible()
            viewBinding.progressBar.max = 7
            viewBinding.progressBar.progress = AccountStore.dailyCount
            viewBinding.progressText.text = AccountStore.dailyCount.toString()
            viewBinding.rewardButton.setOnClickListener {
                refreshAction()
            }
        } else {
            viewBinding.rewardGroup.setGone()
        }

        // Handles OAuthError events while the activity is at least CREATED, on the main thread.
        // Only for the matching login type does the handler receive a `ListenerAdapter`; otherwise
        // it receives null.
        EventBusProvider.get(EventBusCore::class.java).observeEvent(
            this,
            OAuthError::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { error: OAuthError ->
            if (loginType == StringDecoder.decode("", "")) {
                WeChatLoginManager.handleLoginResponse(this, error,
                    ListenerAdapter(this))
            } else {
                WeChatLoginManager.handleLoginResponse(this, error,
                    null)
            }
        }

        // Every non-null amount emitted is divided by the task ratio and animated into the balance
        // text with `autoStep`. The animation starts from the value set synchronously just below.
        lifecycleScope.launchWhenCreated {
            WalletManager.amountFlow.collect { amount ->
                if (amount != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        viewBinding.coinText.autoStep((amount / TaskManagerImpl.instance.ratio).toString())
                    }
                }
            }
        }
        // Seeds the balance text right away from the flow's current value, so the screen is not
        // blank before the first emission is collected.
        viewBinding.coinText.text = (WalletManager.amountFlow.value.toFloat() / TaskManagerImpl.instance.ratio).toString()

        lifecycleScope.launchWhenCreated {
            // Each database emission replaces the adapter contents with the items sorted by
            // ascending weight and redraws the whole list.
            WithdrawDatabaseHolder.getDao().getAllItems().collect { items ->
                val sorted = items.sortedBy { it.weight }
                adapter.setItems(sorted)
                adapter.notifyDataSetChanged()
                // The item at `selectedPosition` is taken from the unsorted emission and then
                // located in the sorted adapter.
                val targetIndex = adapter.getItemPosition(items.getOrNull(adapter.selectedPosition))
                // Scrolls only when that item sits past the first row. It scrolls to the row
                // before it so the target is not flush with the top edge.
                if (targetIndex > 0) {
                    viewBinding.walletList.scrollToPosition(targetIndex - 1)
                }
            }
        }


        viewBinding.walletList.adapter = adapter
        val spacing = resources.getDimension(R.dimen.AAss1s235ss).toInt()
        // A two-column grid with the same spacing both ways and no outer edge padding.
        viewBinding.walletList.addItemDecoration(
            GridSpacingDecoration(
                spanCount = 2, xSpacing = spacing,
                ySpacing = spacing, includeEdge = false
            )
        )



        viewBinding.withdrawButton.setOnClickListener {
            onWithdrawClick()
        }


        // Picks the first reward-ad path. If feature two is off, the ad loads after 1s with flag
        // true. If it is on, the ad loads with the loading spinner after 1s (flag true) or without
        // it after 2s (flag false), depending on login type. Feature two is then switched off, so
        // later openings take the first path. `showRewardAd` only starts the load, so the
        // switch-off does not wait for the ad.
        lifecycleScope.launch {
            if (!WalletManager.isFeatureTwoOn()) {
                delay(1000)
                showRewardAd(true)
            } else {
                if (loginType != StringDecoder.decode("", "")) {
                    loadingDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                    delay(1000)
                    showRewardAd(true)
                } else {
                    delay(2000)
                    showRewardAd(false)
                }
                WalletManager.disableFeatureTwo()
            }
        }


        // Task rewards are observed from STARTED onward. `showCoinReward` waits further until
        // RESUMED before showing anything.
        EventBusProvider.get(EventBusCore::class.java).observeEvent(
            this,
            TaskPositionReward::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { position: TaskPositionReward ->
            lifecycleScope.launch {
                showCoinReward(position.reward)
            }
        }
    }

    /**
     * Called when an item is selected and by `SortedListCollector`. The hint is hidden only when
     * the integer balance covers the item's cash and the item has a non-null flag. For example, a
     * balance of 30 against cash of 30 with a flag hides it, while cash of 31 shows it.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        if (WalletManager.amountFlow.value.toInt() >= withdrawItemData.cash && withdrawItemData.flag != null) {
            viewBinding.withdrawHint.setGone()
        } else {
            viewBinding.withdrawHint.setVisible()
        }
        adapter.notifyDataSetChanged()
    }

    override fun onWithdrawItemCleared() {
    }

    /**
     * 请求固定桌面小组件
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun requestPinWidget() {
        // Support is checked on the stored manager, but the request goes through a fresh
        // `getInstance`. Feature one is enabled as soon as the request is sent, whatever the user
        // then picks in the system prompt.
        val componentName = ComponentName(this, WalletWidgetProvider::class.java)
        if (appWidgetManager?.isRequestPinAppWidgetSupported == true) {
            AppWidgetManager.getInstance(this).requestPinAppWidget(componentName, null, null)
            WalletManager.enableFeatureOne()
        }
    }

    /**
     * 金币奖励提示
     */
    private fun showCoinReward(coinNum: Int) {
        // Runs only once the activity is resumed, so a reward that arrives in the background is
        // shown on return. The toast text is a fixed prefix followed by the coin number. The
        // progress views are then re-read from `AccountStore`.
        lifecycleScope.launchWhenResumed {
            Toast.makeText(
                this@CoinWidgetActivity2,
                StringDecoder.decode("",
                    "") + coinNum, Toast.LENGTH_SHORT
            ).show()
            viewBinding.progressBar.progress = AccountStore.dailyCount
            viewBinding.progressText.text = AccountStore.dailyCount.toString()
        }
    }

    /**
     * 金币弹框
     */
    private fun showWalletDialog() {
        // The sound plays only on the first call while feature five is on, because the feature is
        // switched off right after.
        if (WalletManager.isFeatureFiveOn()) {
            SoundPlayer.play(R.raw.AAeee0820ee)
            WalletManager.disableFeatureFive()
        }
        val dialog = createRewardDialog()
        val json = Bundle()
        val firstConfig = WalletManager.getFirstConfig()
        // The first config is passed to the dialog as JSON text. When there is no config, the safe
        // call yields null and `toString` stores the text "null".
        json.putString(StringDecoder.decode("",
            ""), firstConfig?.let { pageToJson(it) }.toString())
        dialog.arguments = json
        dialog.setOnWalletItemClickListener(object : WalletItemListener {
            // Tapping in the dialog withdraws directly only when gold is at least the config's
            // coin, `remain` is positive and `canWithDraw` is true. Any other case opens the
            // withdraw sheet for the selected adapter item inside the dialog's child fragment
            // manager.
            override fun onWalletItem(walletItemData: WalletState?) {
                val next = WalletManager.getFirstConfig()
                var click = false
                if (next != null) {
                    click = WalletManager.goldFlow.value.toInt() >= next.coin
                }
                if (click && (WalletManager.getFirstConfig()?.remain?:0) > 0) {
                    if (WalletManager.getFirstConfig()?.additional?.canWithDraw == true) {
                        startWithdraw()
                    } else {
                        WithdrawDialog.showSheet(dialog.childFragmentManager, adapter.items[adapter.selectedPosition])
                    }
                } else {
                    WithdrawDialog.showSheet(dialog.childFragmentManager, adapter.items[adapter.selectedPosition])
                }
            }
        })
        dialog.setOnDialogDismissListener(object : ActivityListener {
            override fun onActivity(activity: FragmentActivity) {
                // Each time the dialog is dismissed, another reward ad is loaded with flag false
                // while fewer than 5 ads have been counted.
                if (WalletManager.getAdCount() < 5) {
                    showRewardAd(false)
                }
            }
        })
        dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * 拉激励视频
     */
    fun showRewardAd(flag: Boolean) {
        // Loads slot 1020. On success it hides that slot and plays the ad inside `adLayout`, and
        // `DismissAdCallback` receives `flag`. On failure only the spinner is dismissed;
        // state-loss is allowed so the dismissal does not throw after the state has been saved.
        AdSlotManager.getInstance()
            .loadAd(1020, callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    AdSlotManager.getInstance().hideAd(1020)
                    adFlyweight.show2(
                        this@CoinWidgetActivity2,
                        viewBinding.adLayout,
                        DismissAdCallback(this@CoinWidgetActivity2, flag)
                    )
                }

                override fun onAdFailed() {
                    loadingDialog.dismissAllowingStateLoss()
                }
            }, scope = lifecycleScope)
    }

    /**
     * 开始提现
     */
    fun startWithdraw() {
        Analytics.logClick(StringDecoder.decode("",""))
        // When the user is logged in, a message and a loading dialog are shown. The slot-2000 ad
        // with `RewardAdHandler` loads only when that dialog is dismissed. `hideAd(2000)` runs
        // right after the dialog is shown, before that dismissal. When the user is not logged in,
        // the login fragment is shown instead.
        if (AccountStore.isLoggedIn()) {
            showMessage(StringDecoder.decode("", ""))
            val callback = object : ActivityListener {
                override fun onActivity(activity: FragmentActivity) {
                    Analytics.logShare(StringDecoder.decode("", ""))
                    AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdDisplay) {
                            adFlyweight.show2(
                                this@CoinWidgetActivity2,
                                viewBinding.adLayout,
                                RewardAdHandler(this@CoinWidgetActivity2)
                            )
                        }

                        override fun onAdFailed() {}
                    }, scope = lifecycleScope)
                }
            }
            LoadingDialogFragment().apply {
                dismissListener = callback
            }.show(supportFragmentManager, StringDecoder.decode("", ""))
            AdSlotManager.getInstance().hideAd(2000)
        } else {
            EmpowerFragment().apply {
                setOnclickEmpowerListener(object : OnclickEmpowerListener {
                    override fun onEmpower() {
                        SoundPlayer.play(R.raw.Ag757gA1ggg)
                    }
                })
            }.show(supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    private fun onWithdrawClick() {
        // While feature four is on, the first tap only shows the login fragment and switches the
        // feature off. Later taps go to the normal withdraw logic.
        if (WalletManager.isFeatureFourOn()) {
            SoundPlayer.play(R.raw.Ag757gA1ggg)
            val dialog = EmpowerFragment()
            dialog.setOnclickEmpowerListener(object : OnclickEmpowerListener {
                override fun onEmpower() {
                    SoundPlayer.play(R.raw.Ag757gA1ggg)
                }
            })

            dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
            WalletManager.disableFeatureFour()
        } else {
            // Stops when nothing valid is selected, which includes an empty list.
            if (adapter.selectedPosition >= adapter.items.size) return
            val item = adapter.items[adapter.selectedPosition]
            // Novice items take their own path. Before 5 ads have been counted they open the
            // wallet dialog. From 5 ads on they withdraw when gold, `remain` and `canWithDraw` all
            // allow it, and otherwise they open the withdraw sheet.
            if (item.fakeNovice || item.novice) {
                if (WalletManager.getAdCount() >= 5) {
                    val firstConfig = WalletManager.getFirstConfig()
                    if (firstConfig != null && WalletManager.goldFlow.value.toInt() >= firstConfig.coin
                        && (WalletManager.getFirstConfig()?.remain ?: 0) > 0
                        && WalletManager.getFirstConfig()?.additional?.canWithDraw == true
                    ) {
                        startWithdraw()
                        return
                    }
                    WithdrawDialog.showSheet(supportFragmentManager, adapter.items[adapter.selectedPosition])
                } else {
                    showWalletDialog()
                }
                return
            }
            // Regular items use the same rule as the withdraw hint: a sufficient integer balance
            // and a non-null flag start the withdrawal. Otherwise a loading view is shown and the
            // slot-2000 ad plays with flag true.
            if (WalletManager.amountFlow.value.toInt() >= item.cash && item.flag != null) {
                startWithdraw()
            } else {
                showLoading()
                AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        adFlyweight.show2(
                            this@CoinWidgetActivity2,
                            viewBinding.adLayout,
                            DismissAdCallback(this@CoinWidgetActivity2, true)
                        )
                    }

                    override fun onAdFailed() {}
                }, scope = lifecycleScope)
            }
        }
    }

    override fun onAccept() {
        dismissInputDialog()
    }

    /**
     * Both answers close the input dialog; only declining also logs an event.
     */
    override fun onDecline() {
        dismissInputDialog()
        EventLogger.log("", "", DefaultOptions)
    }

    override fun onLearnMore() {

    }

    private fun refreshAction() {
        // Runs on the process-wide scope rather than the activity's, then switches straight to the
        // main thread to show the prompt dialogs.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            launch(Dispatchers.Main) { ShowPromptLambda(this@CoinWidgetActivity2).run() }
        }
    }

    /**
     * These accessors let the nested collectors and callbacks reach private state and
     * `showCoinReward`.
     */
    fun getAdapterOf() = adapter

    fun updateCoinNumOf(coinNum: Int) = showCoinReward(coinNum)

    companion object {
        /** Opens the wallet dialog of [host] (after the reward ad). */
        fun wallet(host: CoinWidgetActivity2) = host.showWalletDialog()
    }

    override fun onBackPressed() {
        // After the default back handling, a WalletTag event is posted on the event bus for other
        // listeners.
        super.onBackPressed()
        val event = WalletTag("")
        EventBusProvider.get(EventBusCore::class.java)
            .postEvent(WalletTag::class.java.name, event, 0L)
    }


    class MessageDeliveryLambda(private val taskCompletedMessage : TaskPositionReward,private val coinWidget: CoinWidgetActivity2):Runnable{
        override fun run() {
            // Only a task reward at one specific position updates the balance toast and progress;
            // every other position is ignored.
            if (taskCompletedMessage.position == StringDecoder.decode("","")){
                //触发钱包余额，其它情况不变
                coinWidget.updateCoinNumOf(taskCompletedMessage.reward)
            }
        }

    }

    class ShowPromptLambda(private val coinWidget: CoinWidgetActivity2):Runnable{
        override fun run() {
            var account = AccountState.instance
            // At 7 or more daily counts, a logged-in user gets the withdraw dialog and a
            // logged-out user gets the login fragment. Below 7, the remaining-count dialog is
            // shown, and dismissing it may offer to pin the widget.
            if (account.dailyCount >= 7){
                if (account.isLoggedIn()){
                    //显示提现Fragment
                    var dialog = app.reward.dialog.WithdrawDialog()
                    dialog.show(coinWidget.supportFragmentManager,StringDecoder.decode("",""))
                }else{
                    //显示登录Fragment
                    var dialog =   EmpowerFragment()
                    dialog.setOnclickEmpowerListener(DialogConfirmListener(dialog))
                    dialog.show(coinWidget.supportFragmentManager,StringDecoder.decode("",""))
                }
            }else{
                //显示剩余次数
                var dialog =   RemainingCountDialog()
                dialog.dismissListener = ActivityResultCallback(coinWidget)
                dialog.show(coinWidget.supportFragmentManager,StringDecoder.decode("",""))
            }
        }
        class DialogConfirmListener(private val fragment: EmpowerFragment) : EmpowerFragment.OnclickEmpowerListener{
            override fun onEmpower() {
                Analytics.EventReporter.logEvent(StringDecoder.decode("", ""))
                //微信登陆
                val activity = fragment.requireActivity()
                WeChatLoginManager.login(activity as BaseActivity)
                fragment.dismissAllowingStateLoss()
            }
            override fun cancel() {
                fragment.dismissAllowingStateLoss()
            }
        }
        class ActivityResultCallback(private val coinWidget: CoinWidgetActivity2):ActivityListener{
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onActivity(activity: FragmentActivity) {
                //创建小组件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !WalletManager.instance.isWidgetPinned()){
                    coinWidget.requestPinWidget()
                }
            }

        }
    }

    class ListenerAdapter(private val coinWidget: CoinWidgetActivity2) : ActionListener {
        override fun onAccept() {
            DeviceBrandHelper.openAppWithReference(coinWidget, StringDecoder.decode("", ""))
            // `ListenerAdapter` is passed for OAuth errors of the matching login type. Accepting
            // and declining both open another app by reference and log the same error.
            EventLogger.logError("", "",  ToastUtil.instance)
        }

        override fun onDecline() {
            DeviceBrandHelper.openAppWithReference(coinWidget, StringDecoder.decode("", ""))
            EventLogger.logError("", "", ToastUtil.instance)
        }
        override fun onDismiss() {
        }
        override fun onLearnMore() {
        }
    }

    class CounterTextCollector(private val coinWidget: CoinWidgetActivity2) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            updateCount(value)
        }
        /**
         * The first value is written directly. Later values animate for 400ms from the number
         * currently shown to value divided by the ratio. The current text, after one substring is
         * replaced, must parse as a float, or `toFloat` throws. `AnimatedTextUpdater` writes each
         * frame into the text view using the template.
         */
        suspend fun updateCount(value: Int) {
            val currentText = coinWidget.viewBinding.counterText.text
            if (currentText.isEmpty()) {
                coinWidget.viewBinding.counterText.text = (value / TaskManagerImpl.taskManager.ratio).toString()
                return
            }
            val textView = coinWidget.viewBinding.counterText
            val sourceText = textView.text.toString()
            val targetText = if (sourceText.contains(StringDecoder.decode("", ""))) {
                sourceText.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            } else {
                sourceText
            }

            val animator = ValueAnimator.ofFloat(
                targetText.toFloat(),
                value / TaskManagerImpl.ratio
            ).setDuration(400L)
            val animationTemplate = StringDecoder.decode("", "") +
                    StringDecoder.decode("", "") + ""
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener(
                AnimatedTextUpdater(
                    textView,
                    animationTemplate
                )
            )
            animator.start()
        }
    }

    /**
     * Behaves like `ShowPromptLambda.DialogConfirmListener`: confirming logs an event, starts
     * WeChat login and closes the fragment, and cancelling only closes it.
     */
    class EmpowerLoginListener(private val fragment: EmpowerFragment) : EmpowerFragment.OnclickEmpowerListener {
        override fun onEmpower() {
            Analytics.EventReporter.logEvent(StringDecoder.decode("", ""))
            //微信登陆
            val activity = fragment.requireActivity()
            WeChatLoginManager.login(activity as BaseActivity)
            fragment.dismissAllowingStateLoss()
        }

        override fun cancel() {
            fragment.dismissAllowingStateLoss()
        }
    }

    class SortedListCollector(private val coinWidget: CoinWidgetActivity2) : FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            handleItems(value)
        }

        suspend fun handleItems(items: List<WithdrawItem>) {
            // Sorts by ascending weight, hands the list to the adapter, and evaluates the withdraw
            // hint for the lightest item. An empty list leaves the hint as it was.
            val sortedItems = items.sortedWith(ItemAmountComparator())
            coinWidget.getAdapterOf().submitList(sortedItems, true)
            if (sortedItems.isNotEmpty()) {
                coinWidget.onWithdrawItem(sortedItems.first())
            }
        }

        class ItemAmountComparator : Comparator<WithdrawItem> {
            override fun compare(left: WithdrawItem, right: WithdrawItem): Int = compareValues(left.weight, right.weight)

        }
    }
}
