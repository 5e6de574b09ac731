/*
 * Runs the wallet screen. It shows withdrawal tiers in a list, a coin balance and a withdraw
 * button, and it connects reward ads, a first-use guide and withdrawal results to that screen.
 * onCreate sets up taskManager, then initUI binds the views and the adapter, then observeData
 * subscribes to the view model, the task manager and EventBus, all through collectOnCreated. List
 * emissions are sorted and shown, and their first tier configures the withdraw button. Reward
 * emissions animate coinText. The nested classes are callback adapters for ads, the guide, view
 * model creation, login and withdrawal results, and each holds a reference back to the activity.
 */
package app.wallet

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import androidx.activity.viewModels
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.account.ActionListener
import anim.AnimatedTextUpdater as CoinAnimationListeners
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.errors.ApiError
import app.info.ToastUtil
import app.launch.DeviceBrandHelper
import app.brivelin.EventLogger
import app.reward.dialog.AdRequests
import app.reward.dialog.TaskRatio as RewardDialogHelper
import app.reward.task.TaskManagerImpl
import app.screen.ScreenHelper
import app.service.EventBus
import app.service.ServiceLocator
import app.task.AdRecord
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import com.binioter.guideview.GuideBuilder
import kotlinx.coroutines.launch
import DrariZo.BaseActivity
import com.binioter.guideview.Component as GuideComponent
import PreviewBindings.LayoutBinding
import PreviewBindings.PositiveLayoutBinding
import app.ads.fragment.AdDialogHelper
import app.auth.WeChatLoginManager
import app.events.EventReporter
import app.info.formatNumber
import app.toast.ToastHelper
import com.app.mobile.ui.core.createCashDialog
import com.app.mobile.ui.core.createCoinTaskDialog
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

@Route(path = "")
class WalletActivity : BaseActivity() {

    /**
     * Called only by the lazy viewBinding below, so the layout is inflated once, on first access.
     */
    fun createViewBinding(): WalletBinding = WalletBinding.inflate(layoutInflater)

    override fun getViewBinding() = viewBinding

    /**
     * Without the JvmName, the property's generated getter getViewBinding() would clash on the JVM
     * with the getViewBinding() override above.
     */
    @get:JvmName("viewBindingValue") val viewBinding by lazy { createViewBinding() }

    @Inject
    lateinit var taskManager: TaskManager

    private val viewModel: WalletViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here, before initUI and observeData, because both read taskManager; any earlier
        // read throws UninitializedPropertyAccessException.
        taskManager = TaskManager()
        // initUI must run before observeData, because the collectors started there cast
        // contentView.adapter to WalletAdapter and write into coinText.
        initUI()
        observeData()
    }

    private fun initUI() = with(viewBinding) {
        walletLayout.doOnLayout {
            // The empty listener makes walletLayout clickable, so taps on it are consumed instead
            // of reaching views behind it.
            walletLayout.setOnClickListener { }
        }
        closeBtn.setOnClickListener {
            finish()
        }
        contentView.adapter = createAdapter()
        setupWalletSection()
        setupAnimatedPlaceholder()
    }

    private fun setupWalletSection() = with(viewBinding) {
        // Both branches leave coinText non-empty, so later reward emissions take the animated
        // branch of CounterAnimationCollector rather than the plain assignment.
        if (BuildConfig.DEBUG) {
            amountText.text = "200"
            coinText.text = "20,000,000"
        } else {
            amountText.text = "0"
            coinText.text = "0"
        }
        withDrawBtn.setOnClickListener {
            taskManager.withdraw(this@WalletActivity)
        }
    }

    private fun setupAnimatedPlaceholder() = with(viewBinding) {
        // Each tick writes the tick value times taskManager.ratio into coinText; for example, tick
        // 2 with a ratio of 10000 shows 20000.
        animatedPlaceholder.setInterval(max = 3) {
            coinText.text = (it * taskManager.ratio).toString()
        }
        // When the placeholder finishes, the list replaces the loading layout and the
        // placeholder's pending callbacks are removed.
        animatedPlaceholder.doOnEnd = {
            contentView.isVisible = true
            loadingLayout.isVisible = false
            animatedPlaceholder.removeCallbacks()
        }
    }


    /**
     * Every subscription below goes through collectOnCreated, so each is tied to lifecycleScope
     * and starts once the lifecycle reaches CREATED.
     */
    private fun observeData() {
        viewModel.visible.collectOnCreated(VisibilityCollector(this))
        EventBus.observe(ScreenOrientationToggleMessage::class.java).collectOnCreated {
            ScreenHelper.setOrientation(this@WalletActivity, ScreenHelper.ORIENTATION_ANY)
        }
        fun observeNoviceTask() {
            taskManager.observeRewardChange().collectOnCreated(CounterAnimationCollector(this))
        }
        observeNoviceTask()
        fun observeList() {
            viewModel.observeList().collectOnCreated(SortedListCollector(this))
        }
        observeList()
        EventBus.observe(ToastMessage::class.java).collectOnCreated {
            ScreenHelper.setOrientation(this@WalletActivity, ScreenHelper.ORIENTATION_ANY)
            ToastUtil.show(context = it.context, cfgId = it.text)
        }

        EventBus.observe(TaskPositionReward::class.java).collectOnCreated { taskCompletedMessage ->
            lifecycleScope.launch {
                // A coin dialog appears only for the reward whose position equals the decoded key;
                // other positions are ignored.
                if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                    showCoinReward(taskCompletedMessage.reward)
                }
            }
        }
    }

    /**
     * A tap on an item goes through setSelectedItem back into the same adapter, which tracks the
     * selection.
     */
    private fun createAdapter(): WalletAdapter {
        return WalletAdapter(this@WalletActivity).apply {
            onItemClick = {
                setSelectedItem(it)
            }
        }
    }

    private fun setSelectedItem(item: WithdrawItem) {
        // The cast relies on initUI having installed a WalletAdapter; any other adapter throws
        // ClassCastException.
        val adapter = viewBinding.contentView.adapter as WalletAdapter
        adapter.setSelectedItem(item)
    }

    fun onWithdrawItem(item: WithdrawItem) = with(viewBinding) {
        // The button first shows the tier's cash value, and then the configurator applies the
        // WALLET_TASK setup for that tier.
        withDrawBtn.text = item.cash.toString()

        // 统一配置兑换按钮
        WithdrawButtonConfigurator.configure(
            activity = this@WalletActivity,
            button = withDrawBtn,
            item = item,
            taskType = TaskType.WALLET_TASK
        )
    }

    override fun showInputDialog(title: String) {
        // Reached from AdLoadListener.onAdReported once a reward ad has been reported, with a
        // decoded title.
        WithdrawHandler.handleWithdraw(this, TaskType.WALLET_TASK, title)
    }

    private fun showRuleActivity() {
        WithdrawHandler.launchRuleActivityStandard(this)
    }

    /**
     * Only true changes the orientation request, using -1; false emissions are ignored.
     */
    class VisibilityCollector(private val activity: WalletActivity) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value)
                ScreenHelper.setOrientation(activity, -1)
        }
    }

    class CounterAnimationCollector(private val activity: WalletActivity) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // With empty text, the value is divided by the configured ratio; for example, 25000
            // with a ratio of 10000 shows 2 if both are integers, since integer division drops the
            // remainder.
            if (activity.viewBinding.coinText.text.isEmpty()) {
                activity.viewBinding.coinText.text =
                    (value / TaskManagerImpl.instance.config().ratio()).toString()
            } else {
                val view = activity.viewBinding.coinText
                val text = view.text.toString()
                // Removes a decoded marker substring, so that what remains can be parsed; toFloat
                // throws NumberFormatException if the text is still not numeric.
                val numberText = if (text.contains(StringDecoder.decode("", ""))) {
                    text.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                } else {
                    text
                }
                // Animates over 400 ms from the displayed number to the target that
                // RewardDialogHelper computes from the task manager and the new value.
                val animator = ValueAnimator.ofFloat(
                    numberText.toFloat(),
                    RewardDialogHelper.calculateTarget(TaskManagerImpl.instance, value)
                ).setDuration(400L)
                // The format string is built from two decoded parts and handed to the update
                // listener, which writes each animated frame into coinText.
                val formatString = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
                // Starts slowly and speeds up toward the target.
                animator.interpolator = AccelerateInterpolator()
                animator.addUpdateListener(CoinAnimationListeners(view, formatString))
                animator.start()
            }
        }
    }

    class SortedListCollector(private val activity: WalletActivity) :
        FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            // sortedBy is stable and ascending, so the lowest weight comes first and equal weights
            // keep their emitted order.
            val data = value.sortedBy { it.weight }
            (activity.viewBinding.contentView.adapter as WalletAdapter).setItems(data, true)
            // The lowest-weight tier drives the withdraw button; an empty list leaves the button
            // as it was.
            if (data.isNotEmpty()) {
                activity.onWithdrawItem(data.first())
            }
            // The guide is considered only when exactly six tiers arrive and withdrawal is
            // enabled.
            if (data.size == 6) {
                if (WalletManager.instance.isWithdrawEnabled()) {
                    // showGuide returns without a guide if contentView has no first child yet, so
                    // this 200 ms suspension runs before it.
                    delay(200)
                    activity.showGuide()
                }
            }
        }
    }

    /**
     * Accept and decline both open an app with a decoded reference and log an event; dismiss and
     * learn-more do nothing.
     */
    class AdCallbackAdapter(private val activity: WalletActivity) : ActionListener {
        override fun onAccept() {
            DeviceBrandHelper.openAppWithReference(
                activity,
                StringDecoder.decode("", "")
            )
            EventLogger.logEvent("", "", ToastUtil)
        }

        override fun onDecline() {
            DeviceBrandHelper.openAppWithReference(
                activity,
                StringDecoder.decode("", "")
            )
            EventLogger.logEvent("", "", ToastUtil)
        }

        override fun onDismiss() {
        }

        override fun onLearnMore() {
        }
    }

    class AdLoadStateHandler(private val activity: WalletActivity) : AdLoadCallback {
        /**
         * The loading sheet is dismissed before the ad is placed into adContainer, and
         * AdLoadListener then handles what follows.
         */
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            activity.dismissLoadingSheet()
            val container = activity.viewBinding.adContainer
            adFlyweight.show2(
                activity = activity,
                parentView = container,
                callback = AdLoadListener(activity)
            )
        }

        /**
         * On failure, only a log and dismissal of the sheet happen; no retry is made here.
         */
        override fun onAdFailed() {
            EventLogger.logEvent("", "", ToastUtil)
            activity.dismissLoadingSheet()
        }

        class AdLoadListener(private val activity: WalletActivity) : AdShowListener {
            override fun onAdShown() {}

            override fun onAdClosed() {}

            /**
             * A show error is logged only, and the loading sheet is left as it is.
             */
            override fun onAdShowError(adError: ApiError) {
                EventLogger.logEvent("", "", ToastUtil)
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
                // requestId is used only in this check; the AdRecord below does not store it.
                NullCheckHelper.nullCheck("", "", uuid, "", "", adId, "", "", requestId)
                activity.dismissLoadingSheet()
                // Order: close the sheet, open the withdraw input dialog, record the ad as a
                // started task, then request the next ad.
                activity.showInputDialog(StringDecoder.decode("", ""))
                TaskManagerImpl.instance.startTask(
                    StringDecoder.decode("", ""), AdRecord(
                        uuid = uuid,
                        slotId = slotId,
                        platformId = platformId,
                        adId = adId,
                        price = price,
                        adActivityTime = adActivityTime,
                    )
                )
                // A fresh placeholder is made for each request, and the placeholder's class name
                // fills both name arguments.
                val placeholder = WalletPlaceholder()
                val eventBus = ServiceLocator.get(EventBus::class.java)
                val name = WalletPlaceholder::class.java.name
                AdRequests.loadAd("", "", name, eventBus, name, placeholder, 0L)
            }
        }
    }




    override fun getScreenConfig(): WalletViewModel = viewModel

    override fun setupContent() {}

    override fun getScreenName(): String = StringDecoder.decode("", "")

    val binding: WalletBinding get() = viewBinding

    /**
     * Casts on every read, so it has the same WalletAdapter precondition as setSelectedItem.
     */
    val adapter: WalletAdapter get() = viewBinding.contentView.adapter as WalletAdapter

    fun hideLoading() = dismissLoadingSheet()

    private fun showCoinReward(coinNum: Int) = showCoinDialog(coinNum)

    private fun <T> Flow<T>.collectOnCreated(collector: FlowCollector<T>) {
        // launchWhenCreated suspends the block while the lifecycle is below CREATED, and
        // lifecycleScope cancels it when the activity is destroyed.
        lifecycleScope.launchWhenCreated { collect(collector) }
    }

    /** Points the new user at the first tiers; the wallet remembers that it did. */
    fun showGuide() {
        // With no first row, the method returns before the guide is built, so markGuideShown is
        // not called either.
        val first = viewBinding.contentView.getChildAt(0) ?: return
        // The two components sit around the first row, with Y offsets of -30 and 30.
        GuideBuilder().setTargetView(first)
            .addComponent(LayoutProviderNegativeOffset())
            .addComponent(LayoutProviderPositiveOffset())
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                override fun onDismiss() = onGuideDismissed()
            })
            .createGuide().show(this)
        WalletManager.markGuideShown()
    }

    /** After the guide (or the ad shown for it): the picked tier is shown again. */
    fun onGuideDismissed() {
        dismissLoadingSheet()
        // getOrNull yields null when selectedPosition is outside items, for example -1, and then
        // the button is not refreshed.
        adapter.items.getOrNull(adapter.selectedPosition)?.let { onWithdrawItem(it) }
    }

    private fun showCoinDialog(coinNum: Int) {
        // The dialog is built with the coin count and then handed to AdDialogHelper rather than
        // shown directly.
        val taskTipsDialog = createCoinTaskDialog(coinNum)

        // The same fragment manager is passed for both slots
        val manager = supportFragmentManager
        AdDialogHelper.showAdDialog(
            "",
            "",
            manager,
            "",
            "",
            taskTipsDialog,
            manager
        )

    }

    /**
     * This class differs from LayoutProviderPositiveOffset only in the sign of its Y offset, its
     * anchor value and the layout it inflates.
     */
    class LayoutProviderNegativeOffset : GuideComponent {
        override fun getYOffset(): Int {
            return -30
        }

        override fun getXOffset(): Int {
            return 0
        }

        override fun getAnchor(): Int {
            return 2
        }

        override fun getFitPosition(): Int {
            return 32
        }

        override fun getView(inflater: LayoutInflater): View {
            return LayoutBinding.inflate(inflater).root
        }
    }

    class LayoutProviderPositiveOffset : GuideComponent {
        override fun getYOffset(): Int {
            return 30
        }

        override fun getXOffset(): Int {
            return 0
        }

        override fun getAnchor(): Int {
            return 4
        }

        override fun getFitPosition(): Int {
            return 32
        }

        override fun getView(inflater: LayoutInflater): View {
            return PositiveLayoutBinding.inflate(inflater).root
        }
    }

    /**
     * Only onAdReported acts, and only when showGuide is true, in which case it runs the same path
     * as dismissing the guide.
     */
    class RewardAdCallback(
        private val showGuide: Boolean,
        private val activity: WalletActivity
    ) : AdShowListener {
        override fun onAdShowError(adError: ApiError) {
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
            if (showGuide) {
                activity.onGuideDismissed()
            }
        }

        override fun onAdShown() {
        }

        override fun onAdClosed() {
        }
    }

    class ViewModelFactoryProvider(private val activity: ComponentActivity) :
        Function0<ViewModelProvider.Factory> {
        /**
         * Supplies the activity's default factory, in the shape that a viewModels-style delegate
         * expects.
         */
        override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
    }

    class ViewModelStoreProvider(private val activity: ComponentActivity) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore = activity.viewModelStore
    }

    class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val activity: ComponentActivity
    ) : Function0<CreationExtras> {
        /**
         * Uses the producer's extras when the producer exists and returns non-null; otherwise it
         * falls back to the activity's defaults.
         */
        override fun invoke(): CreationExtras =
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

    class EmpowerClickListener(private val fragment: EmpowerFragment) :
        EmpowerFragment.OnclickEmpowerListener {
        override fun onEmpower() {
            EventReporter.logEvent(StringDecoder.decode("", ""))
            // The cast throws ClassCastException if the fragment's host is not a BaseActivity.
            WeChatLoginManager.login(fragment.requireActivity() as BaseActivity)
            // dismissAllowingStateLoss still dismisses after the state has been saved, where a
            // plain dismiss would throw.
            fragment.dismissAllowingStateLoss()
        }

        override fun cancel() {
            fragment.dismissAllowingStateLoss()
        }
    }

    class WithdrawResultCallback(private val walletActivity: WalletActivity) :
        WithdrawSuccessListener {
        override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
            // This log happens before the error code is checked, so it fires for both success and
            // failure.
            EventReporter.logError(StringDecoder.decode("", ""))
            if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
                walletActivity.dismissInputDialog()
                walletActivity?.let {
                    createCashDialog(
                        (withdrawItemData.cash / TaskManagerImpl.getTaskManager().ratio).formatNumber(1).toString()
                    ).show(
                        it.supportFragmentManager,
                        StringDecoder.decode("", "")
                    )
                }

                // For fakeNovice tiers, the ad count is refreshed, a TaskPositionReward with
                // reward 0 is posted, and another ad is requested; the observer in observeData
                // shows a coin dialog only if the position matches.
                if (withdrawItemData.fakeNovice) {
                    WalletManager.refreshAdCount()
                    ServiceLocator.get(EventBus::class.java).post(
                        TaskPositionReward::class.java.name,
                        TaskPositionReward("", 0),
                        0L
                    )
                    val clazz = WalletPlaceholder::class.java
                    AdRequests.loadAd(
                        "",
                        "",
                        clazz.name,
                        ServiceLocator.get(EventBus::class.java),
                        clazz.name,
                        WalletPlaceholder(),
                        0L
                    )
                }
            } else {
                // On any non-SUCCESS code, the error is logged, the input dialog is closed and a
                // toast is shown.
                EventReporter.logError(StringDecoder.decode("", ""))
                walletActivity.dismissInputDialog()
                ToastHelper.show("", "", ToastUtil)
            }
        }
    }
}
