package app.wallet

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import androidx.activity.viewModels
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.account.ActionListener
import app.ad.view.CoinAnimationListeners
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.errors.ApiError
import app.info.ToastUtil
import app.launch.DeviceBrandHelper
import app.brivelin.EventLogger
import app.reward.dialog.AdRequests
import app.reward.dialog.RewardDialogHelper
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
import kotlinx.coroutines.launch

@Route(path = "")
class WalletActivity : BaseActivity() {

    fun createViewBinding(): WalletBinding = WalletBinding.inflate(layoutInflater)

    override fun getViewBinding() = viewBinding

    @get:JvmName("viewBindingValue") val viewBinding by lazy { createViewBinding() }

    private var loadingSheet: LoadingBottomSheet? = null

    @Inject
    lateinit var taskManager: TaskManager

    private val viewModel: WalletViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        initUI()
        observeData()
    }

    private fun initUI() = with(viewBinding) {
        walletLayout.doOnLayout {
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
        animatedPlaceholder.setInterval(max = 3) {
            coinText.text = (it * taskManager.ratio).toString()
        }
        animatedPlaceholder.doOnEnd = {
            contentView.isVisible = true
            loadingLayout.isVisible = false
            animatedPlaceholder.removeCallbacks()
        }
    }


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
                if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                    showCoinReward(taskCompletedMessage.reward)
                }
            }
        }
    }

    private fun createAdapter(): WalletAdapter {
        return WalletAdapter().apply {
            onItemClick = {
                setSelectedItem(it)
            }
        }
    }

    private fun setSelectedItem(item: WithdrawItem) {
        val adapter = viewBinding.contentView.adapter as WalletAdapter
        adapter.setSelectedItem(item)
    }

    fun onWithdrawItem(item: WithdrawItem) = with(viewBinding) {
        withDrawBtn.text = item.cash

        // 统一配置兑换按钮
        WithdrawButtonConfigurator.configure(
            activity = this@WalletActivity,
            button = withDrawBtn,
            item = item,
            taskType = TaskType.WALLET_TASK
        )
    }

    private fun showLoadingSheet() {
        loadingSheet?.dismiss()
        loadingSheet = null

        loadingSheet = LoadingBottomSheet().apply {
            show(this@WalletActivity, "LoadingBottomSheet")
        }
    }

    fun dismissLoadingSheet() {
        loadingSheet?.dismiss()
        loadingSheet = null
    }

    fun showInputDialog(title: String) {
        WithdrawHandler.handleWithdraw(this, TaskType.WALLET_TASK, title)
    }

    private fun showRuleActivity() {
        WithdrawHandler.launchRuleActivityStandard(this)
    }

    class VisibilityCollector(private val activity: WalletActivity) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value)
                ScreenHelper.setOrientation(activity, -1)
        }
    }

    class CounterAnimationCollector(private val activity: WalletActivity) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            if (activity.viewBinding.coinText.text.isEmpty()) {
                activity.viewBinding.coinText.text =
                    (value / TaskManagerImpl.instance.config().ratio()).toString()
            } else {
                val view = activity.viewBinding.coinText
                val text = view.text.toString()
                val numberText = if (text.contains(StringDecoder.decode("", ""))) {
                    text.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                } else {
                    text
                }
                val animator = ValueAnimator.ofFloat(
                    numberText.toFloat(),
                    RewardDialogHelper.calculateTarget(TaskManagerImpl.instance, value)
                ).setDuration(400L)
                val formatString = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
                animator.interpolator = AccelerateInterpolator()
                animator.addUpdateListener(CoinAnimationListeners(view, formatString))
                animator.start()
            }
        }
    }

    class SortedListCollector(private val activity: WalletActivity) :
        FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            val data = value.sortedBy { it.weight }
            (activity.viewBinding.contentView.adapter as WalletAdapter).setItems(data, true)
            if (data.isNotEmpty()) {
                activity.onWithdrawItem(data.first())
            }
            if (data.size == 6) {
                if (WalletManager.instance.isWithdrawEnabled()) {
                    delay(200)
                    activity.showGuide()
                }
            }
        }
    }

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
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            activity.dismissLoadingSheet()
            val container = activity.viewBinding.adContainer
            adFlyweight.show2(
                activity = activity,
                container = container,
                listener = AdLoadListener(activity)
            )
        }

        override fun onAdFailed() {
            EventLogger.logEvent("", "", ToastUtil)
            activity.dismissLoadingSheet()
        }

        class AdLoadListener(private val activity: WalletActivity) : AdShowListener {
            override fun onAdShown() {}

            override fun onAdClosed() {}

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
                NullCheckHelper.nullCheck("", "", uuid, "", "", adId, "", "", requestId)
                activity.dismissLoadingSheet()
                activity.showInputDialog(StringDecoder.decode("", ""))
                TaskManagerImpl.instance.startTask(
                    StringDecoder.decode("", ""), AdRecord(
                        pkg = uuid,
                        bizId = slotId,
                        bizType = platformId,
                        adName = adId,
                        price = price,
                        time = adActivityTime,
                    )
                )
                val placeholder = WalletPlaceholder()
                val eventBus = ServiceLocator.get(EventBus::class.java)
                val name = WalletPlaceholder::class.java.name
                AdRequests.loadAd("", "", name, eventBus, name, placeholder, 0L)
            }
        }
    }

}
