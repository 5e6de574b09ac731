/*
 * Shows a full-screen, non-cancelable check-in panel with the wallet balance, a five-day check-in
 * progress bar and a three-column grid of withdraw items, plus buttons that either start a
 * withdraw or play a reward ad. initViews wires every click, subscribes to the balance flow and
 * the withdraw item store, and starts the looping button animations. When the adapter reports a
 * selected item, onWithdrawItem switches the withdraw button's look. A withdraw button click goes
 * through onCheckInClick, which reads that same selection and WalletManager state to pick a path.
 * The animators started here are cancelled in onDestroyView, and dismissal posts a WalletTag
 * event.
 */
package app.wallet.novice

import app.account.AccountManager
import app.account.ActionListener
import app.ads2.AdSlotManager as AdLoader
import app.events.EventReporter as Tracker
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import DrariZo.ActivityListener as ActivityCallback
import DrariZo.BaseActivity
import base.BaseDialogFragment
import DrariZo.GridSpacingDecoration as GridSpacingItemDecoration
import app.text.StringDecoder
import com.app.mobile.ui.core.createWaitFragment
import databinding.CheckInDialogBinding
import app.reward.RewardRefreshEvent
import app.service.EventBus as EventHub
import app.service.ServiceLocator as EventHubProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.auth.OAuthError as LoginEvent
import app.auth.WeChatLoginManager as LoginHelper
import app.events.EventReporter
import app.screen.ScreenHelper
import app.reward.task.TaskManagerImpl
import app.session.TimeTracker
import app.info.MILLIS_PER_DAY
import app.info.startOfHour
import app.info.ToastUtil as ReportOptions
import app.info.setGone
import app.info.setVisible
import app.webview.WebActivity
import app.wallet.withdraw.WithdrawDialog as WithdrawProgressDialog
import app.wallet.AdPromptFragment as ExitConfirmDialog
import app.wallet.LoadingDialogFragment as WithdrawConfirmDialog
import app.wallet.WalletV2Adapter as RewardAdapter
import app.wallet.WalletViewModel as CheckInViewModel
import app.wallet.WalletManager
import app.wallet.WalletTag
import app.wallet.WithdrawItem
import app.wallet.WithdrawItemListener
import app.wallet.WithdrawDatabaseHolder as RewardStore
import app.wallet.pageToJson
import app.wallet.requiredAdCount
import app.wallet.remainingTimes
import app.wallet.rule
import app.wallet.enabled
import app.wallet.needCheckIn
import app.wallet.isNoviceOnly
import app.wallet.flowOfAll
import base.showLoading
import base.hideLoading
import base.trackPage
import base.setOnConfirmListener

/**
 * Passes itself to the adapter as the WithdrawItemListener and to LoginHelper.handleResult as the
 * ActionListener, so selection and login results come back through the overrides below.
 */
class CheckInDialogFragment : BaseDialogFragment<CheckInDialogBinding>(), WithdrawItemListener, ActionListener {
    companion object {
        /**
         * Stores the novice flag in the arguments; the isNovice property reads it back through the
         * same decode call and falls back to false when no arguments are set.
         */
        fun newInstance(isNovice: Boolean = false) =
            CheckInDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(StringDecoder.decode("", ""), isNovice)
                }
            }

        fun create(isNovice: Boolean = false) = newInstance(isNovice)

        /**
         * The companion helpers take the fragment explicitly and touch its binding, so they must
         * only run while the view exists. This one is driven by bounceAnimator and scales the
         * video button evenly on both axes.
         */
        private fun onIconScaleUpdate(fragment: CheckInDialogFragment, animator: ValueAnimator) {
            val floatValue = animator.animatedValue as Float
            fragment.binding.videoButton.scaleX = floatValue
            fragment.binding.videoButton.scaleY = floatValue
        }

        /**
         * Driven by scaleAnimator2: the halo shrinks from full size to nothing and grows back,
         * looping.
         */
        private fun onButtonScaleUpdate(fragment: CheckInDialogFragment, animator: ValueAnimator) {
            val floatValue = animator.animatedValue as Float
            fragment.binding.withdrawHalo.scaleX = floatValue
            fragment.binding.withdrawHalo.scaleY = floatValue
        }

        /**
         * Applies one value to both axes, so the guide hand moves diagonally rather than along a
         * single axis.
         */
        private fun onTranslateUpdate(fragment: CheckInDialogFragment, animator: ValueAnimator) {
            val floatValue = animator.animatedValue as Float
            fragment.binding.guideHand.translationX = floatValue
            fragment.binding.guideHand.translationY = floatValue
        }

        /**
         * Driven by scaleAnimator: the withdraw button pulses between 100% and 90% of its size.
         */
        private fun onPulseScaleUpdate(fragment: CheckInDialogFragment, animator: ValueAnimator) {
            val floatValue = animator.animatedValue as Float
            fragment.binding.withdrawButton.scaleX = floatValue
            fragment.binding.withdrawButton.scaleY = floatValue
        }

        /**
         * Shows the loading overlay first, and the ad callback hides it again; the ad request gets
         * the fragment's lifecycleScope as its scope.
         */
        private fun onAdClick(fragment: CheckInDialogFragment, view: View) {
            fragment.showLoading()
            AdLoader.getInstance().showRewardAd(2000, callback = { fragment.hideLoading() }, scope = fragment.lifecycleScope)
        }

        private fun onWatchVideoClick(fragment: CheckInDialogFragment, view: View) {
            fragment.showLoading()
            AdLoader.getInstance().showRewardAd(2000, callback = { fragment.hideLoading() }, scope = fragment.lifecycleScope)
        }

        private fun onRuleClick(fragment: CheckInDialogFragment, view: View) {
            WebActivity.start(fragment.requireContext(), StringDecoder.decode("", ""))
        }

        /**
         * Attached to the close button. Uses the same check as initViews: when
         * TaskManagerImpl.zeroTime equals startOfHour of the current time plus MILLIS_PER_DAY, the
         * panel closes at once.
         */
        private fun onRewardClick(fragment: CheckInDialogFragment, view: View) {
            if (TaskManagerImpl.zeroTime == startOfHour(TimeTracker.currentTimeMillis()) + MILLIS_PER_DAY) {
                fragment.dismissAllowingStateLoss()
            } else {
                // In every other case the panel stays open until the confirm dialog reports back
                // through activityCallback, which then dismisses this fragment.
                val exitDialog = ExitConfirmDialog()
                val bundle = Bundle()
                bundle.putBoolean(StringDecoder.decode("", ""), true)
                exitDialog.arguments = bundle
                exitDialog.activityCallback = object : ActivityCallback {
                    override fun onActivity(activity: FragmentActivity) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
                exitDialog.show(fragment.requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }
        }

        private fun onCheckInClick(fragment: CheckInDialogFragment, view: View) {
            // Guards against a selection past the end of the list; with an empty item list nothing
            // happens on click.
            if (fragment.adapter.selectedPosition < fragment.adapter.items.size) {
                // Ordinary items (no check-in needed, not novice-only) are judged on balance
                // alone.
                if (!fragment.adapter.items[fragment.adapter.selectedPosition].needCheckIn
                    && !fragment.adapter.items[fragment.adapter.selectedPosition].isNoviceOnly
                ) {
                    // For example, a balance of 300 with an item costing 200 and a non-null flag
                    // starts the withdraw. A balance of 150 plays a reward ad instead. The balance
                    // is truncated by toInt before the compare.
                    if (WalletManager.amountFlow.value.toInt() >= fragment.adapter.items[fragment.adapter.selectedPosition].cash
                        && fragment.adapter.items[fragment.adapter.selectedPosition].flag != null
                    ) {
                        fragment.startWithdraw()
                    } else {
                        fragment.showLoading()
                        AdLoader.getInstance().showRewardAd(2000, callback = { fragment.hideLoading() }, scope = fragment.lifecycleScope)
                    }
                } else {
                    // Check-in or novice items need at least five check-ins, the same 5 used for
                    // the progress bar in initViews.
                    val checkInCount = WalletManager.checkInCount()
                    if (checkInCount >= 5) {
                        val config = WalletManager.withdrawConfig()
                        // Three gates must all pass before withdrawing: the watched-ad count
                        // reaches requiredAdCount, remainingTimes is above zero (a missing config
                        // counts as 0), and the rule is enabled. If any gate fails, the progress
                        // dialog opens for the selected item.
                        if (config != null && WalletManager.adWatchCountFlow.value.toInt() >= config.requiredAdCount) {
                            if ((WalletManager.withdrawConfig()?.remainingTimes ?: 0) > 0) {
                                if (WalletManager.withdrawConfig()?.rule?.enabled == true) {
                                    fragment.startWithdraw()
                                    return
                                }
                            }
                        }
                        WithdrawProgressDialog.show(
                            fragment.childFragmentManager,
                            fragment.adapter.items[fragment.adapter.selectedPosition]
                        )
                    } else {
                        // With fewer than five check-ins, a tip dialog gets the withdraw config
                        // serialized by pageToJson. A missing config is stored as the text "null",
                        // because toString is called on the nullable result.
                        val tipDialog = createWaitFragment()
                        val bundle = Bundle()
                        val key = StringDecoder.decode("", "")
                        val config = WalletManager.withdrawConfig()
                        bundle.putString(key, (if (config != null) pageToJson(config) else null).toString())
                        tipDialog.arguments = bundle
                        // Confirming the tip redraws the grid so item states reflect any change.
                        tipDialog.setOnConfirmListener { fragment.adapter.notifyDataSetChanged() }
                        tipDialog.show(fragment.childFragmentManager, StringDecoder.decode("", ""))
                    }
                }
            }
        }
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * Zero dim together with MATCH_PARENT width and height makes the dialog cover the whole screen
     * without darkening what is behind it.
     */
    override fun getDimAmount(): Float {
        return 0F
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CheckInDialogBinding = CheckInDialogBinding.inflate(inflater, container, false)

    /**
     * Used only to reload data when a RewardRefreshEvent arrives.
     */
    private val viewModel: CheckInViewModel by viewModels()
    private val isNovice: Boolean by lazy {
        arguments?.getBoolean(StringDecoder.decode("", "")) ?: false
    }
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val adapter: RewardAdapter by lazy { RewardAdapter(requireContext(), this) }
    /**
     * Built once per fragment instance rather than per view. It swells to 110% and back over 1300
     * ms with a bounce, repeating without end. initViews starts or ends it, and onDestroyView
     * cancels it.
     */
    private val bounceAnimator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
        duration = 1300L
        interpolator = BounceInterpolator()
        addUpdateListener { animator ->
            onIconScaleUpdate(this@CheckInDialogFragment, animator)
        }
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
    }

    /**
     * Holds the view-bound animators created in initViews so that onDestroyView can cancel and
     * drop them together.
     */
    private val viewAnimators = mutableListOf<ValueAnimator>()

    override fun initViews() {
        // Both touch-outside and back-press cancelling are off, so the close button is the user's
        // only way out.
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        binding.ruleButton.setOnClickListener {
            onRuleClick(this@CheckInDialogFragment, it)
        }
        binding.closeButton.setOnClickListener {
            onRewardClick(this@CheckInDialogFragment, it)
        }
        // Login results are handled from CREATED onward on the main dispatcher, immediately when
        // already on it.
        EventHubProvider.get(EventHub::class.java).observe(
            this,
            LoginEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event: LoginEvent ->
            LoginHelper.handleResult(requireActivity() as BaseActivity, event, this@CheckInDialogFragment)
        }
        // 订阅奖励金额变化
        lifecycleScope.launchWhenCreated {
            // Shows the balance divided by the task manager's ratio as a float; for example, 1500
            // with a ratio of 100 displays "15.0".
            WalletManager.amountFlow.collect { amount ->
                binding.amountText.text = (amount.toFloat() / TaskManagerImpl.INSTANCE.taskManager.ratio).toString()
            }
        }
        // Sets the text synchronously as well, so the label is filled before the collector above
        // first runs.
        val cash = WalletManager.amountFlow.value.toFloat()
        // 设置金币数量
        binding.amountText.text = (cash / TaskManagerImpl.INSTANCE.taskManager.ratio).toString()
        // Progress uses integer percent out of five days: 3 check-ins give 300 / 5 = 60.
        val currentCount = WalletManager.checkInCount()

        // 更新进度条
        binding.checkInProgress.progress = (currentCount * 100) / 5

        // 设置当前签到天数
        binding.checkInDaysText.text = getString(com.app.mobile.ui.core.R.string.check_in_progress, currentCount, 5)


        // 获取最大天数文本
        val maxDaysText = getString(com.app.mobile.ui.core.R.string.check_in_max_days, 5)
        binding.maxDaysLabel.text = maxDaysText

        //订阅奖励数据变化
        lifecycleScope.launchWhenCreated {
            // Every emission from the store replaces the adapter's whole item list.
            RewardStore.dao.flowOfAll().collect {
                adapter.setItems(it)
            }
        }

        // 设置RecyclerView
        binding.rewardList.apply {
            adapter = this@CheckInDialogFragment.adapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    3, //每行3个
                    resources.getDimension(com.app.mobile.ui.core.R.dimen.reward_item_spacing).toInt(),
                    resources.getDimension(com.app.mobile.ui.core.R.dimen.reward_item_spacing).toInt(),
                    false
                )
            )
        }
        binding.videoButton.setOnClickListener {
            onWatchVideoClick(this@CheckInDialogFragment, it)
        }
        // All three animators run 350 ms per leg and reverse forever. They start right away, so
        // they are kept in viewAnimators for cleanup.
        val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            addUpdateListener { animator ->
                onPulseScaleUpdate(this@CheckInDialogFragment,animator)
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
            start()
        }

        val scaleAnimator2 = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener { animator ->
                onButtonScaleUpdate(this@CheckInDialogFragment, animator)
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
            start()
        }

        // Moves the guide hand by the same amount on X and Y, back and forth.
        val scaleAnimator3 = ValueAnimator.ofFloat(50f).apply {
            addUpdateListener { animator ->
                onTranslateUpdate(this@CheckInDialogFragment, animator)
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
            start()
        }

        viewAnimators += listOf(scaleAnimator, scaleAnimator2, scaleAnimator3)

        // When the zeroTime check matches, the video button shows its done image, is disabled and
        // stops bouncing. Otherwise it is enabled and bounces.
        if (TaskManagerImpl.zeroTime == startOfHour(TimeTracker.currentTimeMillis()) + MILLIS_PER_DAY) {
            binding.videoButton.setImageResource(com.app.mobile.ui.core.R.drawable.video_btn_done)
            binding.videoButton.isEnabled = false
            bounceAnimator.end()
        } else {
            binding.videoButton.setImageResource(com.app.mobile.ui.core.R.drawable.video_btn_active)
            binding.videoButton.isEnabled = true
            bounceAnimator.start()
        }

        binding.adButton.setOnClickListener {
            onAdClick(this@CheckInDialogFragment, it)
        }
        binding.withdrawButton.setOnClickListener {
            onCheckInClick(this@CheckInDialogFragment, it)
        }

        // Refresh events are handled only from STARTED onward, and each one launches
        // viewModel.reload in the fragment's lifecycleScope.
        EventHubProvider.get(EventHub::class.java).observe(
            this,
            RewardRefreshEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: RewardRefreshEvent ->
            lifecycleScope.launch {
                viewModel.reload()
            }
        }
    }

    /**
     * Logs the attempt, then branches on account binding. A bound account sees a confirm dialog
     * whose callback logs a click and plays a reward ad, and the ad is preloaded while that dialog
     * is open. An unbound account is sent to login instead.
     */
    private fun startWithdraw() {
        Tracker.logEvent(StringDecoder.decode("", ""))
        if (AccountManager.isBound()) {
            trackPage(StringDecoder.decode("", ""))
            val callback = object : ActivityCallback {
                override fun onActivity(activity: FragmentActivity) {
                    Tracker.logClick(StringDecoder.decode("", ""))
                    AdLoader.getInstance().showRewardAd(
                        2000,
                        callback = { hideLoading() },
                        scope = this@CheckInDialogFragment.lifecycleScope
                    )
                }
            }
            val confirmDialog: BaseDialogFragment<*> = WithdrawConfirmDialog()
            confirmDialog.activityCallback = callback
            confirmDialog.show(childFragmentManager, StringDecoder.decode("", ""))
            AdLoader.getInstance().preloadRewardAd(2000)
        } else {
            Tracker.logEvent(StringDecoder.decode("", ""))
            LoginHelper.startLogin(requireActivity() as BaseActivity)
        }
    }


    /**
     * Applies the same balance-and-flag test as onCheckInClick, so the button image and the tip
     * always match what a click will do. The grid is then redrawn to show the new selection.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        val cash = WalletManager.amountFlow.value.toInt()

        if(cash >= withdrawItemData.cash && withdrawItemData.flag != null)
        {
            binding.withdrawTip.setGone()
            binding.withdrawButton.setImageResource(com.app.mobile.ui.core.R.drawable.withdraw_btn_enabled)
        }
        else{
            binding.withdrawButton.setImageResource(com.app.mobile.ui.core.R.drawable.withdraw_btn_disabled)
            binding.withdrawTip.setVisible()
        }
        adapter.notifyDataSetChanged()
    }

    override fun onWithdrawItemCleared() {
    }

    /**
     * Accepting and declining both call notifyHostCancel; declining also logs an event.
     */
    override fun onAccept() {
        notifyHostCancel()
    }

    override fun onDecline() {
        notifyHostCancel()
        EventReporter.logEvent("", "", ReportOptions)

    }

    override fun onLearnMore() {
    }

    /**
     * After the base dismissal, posts a WalletTag under its class name so observers of that key
     * learn the panel has closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super<BaseDialogFragment>.onDismiss(dialog)
        EventHubProvider.get(EventHub::class.java).post(WalletTag::class.java.name, WalletTag(""), 0L)
    }

    /**
     * Cancels every animator before the view goes away so that no update listener touches a
     * destroyed binding.
     */
    override fun onDestroyView() {
        bounceAnimator.cancel()
        viewAnimators.forEach { it.cancel() }
        viewAnimators.clear()
        super.onDestroyView()
    }

    /**
     * Reapplies full-screen mode each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        ScreenHelper.setFullScreen(requireActivity(), true)
    }
}
