/*
 * A full-screen dialog where the user watches reward ads toward an hourly quota. It shows the
 * current hour's count against the per-hour total and a countdown to the next refill. initViews
 * reads the coin state from the arguments, seeds three view-model states from it and
 * WalletManager, then wires the buttons, two collectors, an event-bus listener and the hour
 * counter. The watch button either passes the coin state to config once the quota is full, or
 * loads an ad whose report starts a task with an AdRecord. selectedCountState and totalCountState
 * drive the progress views, and WalletManager.lastTime anchors the hourly window.
 */
package app.wallet

import PreviewBindings.RewardDialogBinding2
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads2.AdSlotManager as AdApi
import app.ads2.AdLoadCallback
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.CountdownTimer as AdLoader
import app.info.ToastUtil as Toaster
import app.info.setGone as gone
import app.info.setVisible as visible
import app.brivelin.EventLogger
import app.reward.dialog.AdRequests
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder.decode
import DrariZo.BindingAdapterWithConfig
import app.service.EventBus as AppEventBus
import app.service.ServiceLocator as AppScopeProvider
import com.app.mobile.ui.core.R
import SystemInfo.getActivityId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import LorvaTro.TaskPositionReward
import app.session.TimeTracker
import app.toast.ToastHelper as Toasts

class RewardAdDialog : BindingAdapterWithConfig<RewardDialogBinding2>() {
    private val viewModel by viewModels<WithdrawViewModel2>()

    /**
     * Parsed in initViews from a JSON string argument; it is passed to config only when the quota
     * is already full at the moment the watch button is pressed.
     */
    var coinState: CoinState? = null

    override fun getScreenName(): String {
        return decode("", "")
    }

    override fun getDimAmount(): Float {
        return 0.85f
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding2 {
        return RewardDialogBinding2.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        // notifyHostAffirm runs on every resume and again after an ad loads, fails or errors,
        // while notifyHostConfirm runs only just before a load starts.
        notifyHostAffirm()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        coinState = arguments?.getString(decode("", "")).pageFromJson()
        // A missing coinState or coin value leaves the item count at 0.
        viewModel.itemCountState.value = coinState?.coin ?: 0
        viewModel.selectedCountState.value = WalletManager.hourCount
        viewModel.totalCountState.value = WalletManager.AD_REWARD_COUNT_PER_HOUR

        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.watchButton.setOnClickListener {
            // With the quota reached no ad is loaded; the dialog is dismissed first and config, if
            // set, then receives coinState.
            if (viewModel.selectedCountState.value >= viewModel.totalCountState.value) {
                dismissAllowingStateLoss()
                config?.onWalletItem(coinState)
                return@setOnClickListener
            }
            Analytics.logEvent(decode("", ""))
            notifyHostConfirm()
            AdApi.getInstance().loadAd(
                2000,
                callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        // If the fragment has lost its activity by the time the ad loads, the ad
                        // is not shown.
                        val activity = activity ?: return
                        notifyHostAffirm()
                        adFlyweight.show2(activity, binding.rootLayout, object : AdShowListener {
                            override fun onAdShown() {}

                            override fun onAdClosed() {
                                // After the ad closes, another ad is requested with the activity
                                // id and the reward_ad_size dimension truncated to whole pixels.
                                AdApi.getInstance().refreshAd(
                                    1040,
                                    activity.getActivityId(),
                                    resources.getDimension(R.dimen.reward_ad_size).toInt()
                                )
                            }

                            override fun onAdShowError(adError: ApiError) {
                                notifyHostAffirm()
                                EventLogger.logError("", "", Toaster)
                            }

                            override fun onAdReported(
                                uuid: String,
                                slotId: Int,
                                platformId: Int,
                                adId: String,
                                price: Long,
                                adActivityTime: Long,
                                requestId: String,
                            ) {
                                // The three string arguments are checked before they are used
                                // below.
                                NullCheckHelper.checkNotNullArgs(
                                    "", "", uuid,
                                    "", "", adId,
                                    "", "", requestId
                                )
                                showDialogText(decode("", ""))
                                // The task record is built from the reported uuid, slot, platform,
                                // ad id, price and activity time.
                                TaskManagerImpl.startTask(
                                    decode("", ""), AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                                )
                                val event = WalletPlaceholder()
                                val eventBus = AppScopeProvider.get(AppEventBus::class.java)
                                val name = WalletPlaceholder::class.java.name
                                // The placeholder's class name is passed twice, together with the
                                // app event bus, the event and 0L.
                                AdRequests.loadAd(
                                    "", "", name,
                                    eventBus, name, event, 0L
                                )
                            }
                        })
                    }

                    override fun onAdFailed() {
                        notifyHostAffirm()
                        EventLogger.logError("", "", Toaster)
                    }
                },
                scope = lifecycleScope
            )

        }

        // Progress is a truncated percentage, e.g. 3 of 10 gives 3 * 100f / 10 = 30. Once the
        // count reaches the total, totalText changes and the loading view is hidden.
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.selectedCountState.collect {
                    binding.progressText.text = it.toString()
                    binding.progressBar.progress = (it * 100f / viewModel.totalCountState.value.toFloat()).toInt()

                    if (it >= viewModel.totalCountState.value) {
                        binding.totalText.text = decode("", "")
                        binding.loadingView.gone()
                    }
                }
            }
        }
        // When the total changes, the slash text becomes e.g. "/10" and the percentage is
        // recomputed with the current selected count.
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.totalCountState.collect {
                    binding.slashText.text = "/${it}"
                    binding.progressBar.progress = (viewModel.selectedCountState.value * 100f / it).toInt()
                }
            }
        }

        // While the dialog is at least STARTED, each TaskPositionReward event reloads the selected
        // count from WalletManager on the main thread.
        AppScopeProvider.get(AppEventBus::class.java).observeEvent(
            this,
            TaskPositionReward::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: TaskPositionReward ->
            viewModel.selectedCountState.value = WalletManager.hourCount
            if (viewModel.selectedCountState.value >= viewModel.totalCountState.value) {
                EventLogger.logError("", "", Toaster)
            } else {
                // The toast shows the remaining count between two decoded strings, e.g. total 10
                // and selected 7 gives 3.
                Toasts.show(
                    decode("", "") +
                            "${(viewModel.totalCountState.value - viewModel.selectedCountState.value)}" +
                            decode("", "")
                )
            }
        }

        startHourCounter()

        binding.adView.visible()
        binding.adView.show()
    }

    // Counts down to the next hourly refill of the reward count.
    private fun startHourCounter() {
        lifecycleScope.launch {
            // One hour in milliseconds, 3,600,000, compared against TimeTracker.elapsedTime.
            val hour = 3600 * 1000
            // If more than an hour has passed since lastTime, a new window starts now; e.g.
            // lastTime 0 and elapsed 4,000,000 resets lastTime to 4,000,000.
            if (WalletManager.lastTime + hour < TimeTracker.elapsedTime) {
                WalletManager.lastTime = TimeTracker.elapsedTime
            }
            // Seconds left in the window, e.g. lastTime 1,000,000 and elapsed 2,800,000 gives
            // (4,600,000 - 2,800,000) / 1000 = 1800.
            val seconds = ((WalletManager.lastTime + hour - TimeTracker.elapsedTime) / 1000).toInt()
            AdLoader.startCountdown(
                seconds = seconds,
                scope = lifecycleScope,
                onTick = {
                    binding.hourText.text = TimeTracker.formatDuration(it) +
                            decode("", "")
                },
                onFinish = {
                    lifecycleScope.launch {
                        // The window end is rechecked one second after the countdown finishes; if
                        // an hour has not yet passed by then, no new countdown is started.
                        delay(1000L)
                        if (WalletManager.lastTime + hour <= TimeTracker.elapsedTime) {
                            // The count is refilled only while it is below the per-hour limit, and
                            // the views are set directly here rather than through the view-model
                            // states.
                            if (WalletManager.hourCount < WalletManager.AD_REWARD_COUNT_PER_HOUR) {
                                WalletManager.refreshAdCount()
                                binding.progressBar.progress = 0
                                binding.progressText.text = "${WalletManager.hourCount}"
                                binding.slashText.text = "/${WalletManager.AD_REWARD_COUNT_PER_HOUR}"
                            }
                            // Whether or not a refill happened, the window restarts from now and
                            // the counter schedules itself again.
                            WalletManager.lastTime = TimeTracker.elapsedTime
                            startHourCounter()
                        }
                    }
                }
            )
        }
    }
}
