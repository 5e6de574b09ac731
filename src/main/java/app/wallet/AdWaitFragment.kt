/*
 * Shows a full-screen dialog that tracks progress toward a quota of five watched ads and counts
 * down an hourly reset window. initViews reads a coin state from the arguments, seeds three
 * view-model flows, and then wires the buttons, two flow collectors, an event-bus subscription,
 * the countdown and a delayed banner ad load, in that order. Confirming below the quota loads a
 * full ad, and that ad's report starts a task and posts an event. A later TaskPositionReward event
 * rereads the count from WalletManager, and the collectors render it. scheduleCountdown re-arms
 * itself from its own finish callback, comparing WalletManager's stored last time with
 * TimeTracker's elapsed time.
 */
package app.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import BelteRix.AdDisplay as AdFloater
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrariZo.BindingAdapterWithConfig
import app.databinding.AdWaitBinding
import app.errors.ApiError
import app.service.EventBus
import app.service.ServiceLocator
import app.reward.dialog.AdRequests as EventPoster
import app.events.EventReporter
import app.info.CountdownTimer as CountdownTicker
import app.info.ToastUtil
import app.info.setGone
import app.info.setVisible
import app.brivelin.EventLogger as ToastMessages
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl as TaskManager
import app.task.AdRecord
import app.text.StringDecoder
import app.session.TimeTracker
import app.toast.ToastHelper
import SystemInfo.ActivityUtils
import com.app.mobile.ui.core.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdWaitFragment : BindingAdapterWithConfig<AdWaitBinding>() {
    /**
     * Fragment-scoped view model whose three state flows are both written and collected in this
     * class.
     */
    private val viewModel by viewModels<WithdrawViewModel2>()
    /**
     * Stays null until initViews parses the arguments, and is handed unchanged to config once the
     * quota is reached.
     */
    var coinState: CoinState? = null


    /**
     * Dims the content behind to 0.85, and the next two overrides make the window match its parent
     * in both dimensions.
     */
    override fun getDimAmount(): Float = 0.85f
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getScreenName(): String =StringDecoder.decode("","")

    override fun initViews() {

        // Must run before the coin value is seeded below, where a null coinState falls back to 0.
        coinState = pageFromJson(arguments?.getString(StringDecoder.decode("","")))

        viewModel.itemCountState.value = coinState?.coin ?: 0
        viewModel.selectedCountState.value = WalletManager.instance.getAdCount()
        // The total is fixed at 5, the same limit that scheduleCountdown's finish callback
        // hard-codes.
        viewModel.totalCountState.value = 5

        binding.cancelButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.confirmButton.setOnClickListener {
            // Uses >= so that a count above the total also counts as complete.
            if (viewModel.selectedCountState.value >= viewModel.totalCountState.value) {
                dismissAllowingStateLoss()
                config?.onWalletItem(coinState)
            } else {
                EventReporter.tracker.logEvent(StringDecoder.decode("",""))
                // notifyHostConfirm runs before the load, and notifyHostAffirm follows on the
                // loaded, show-error and failed paths.
                notifyHostConfirm()
                // width and height keep their defaults here
                AdSlotManager.getInstance()
                    .loadAd(2000, callback = object :
                            AdLoadCallback {
                    override fun onAdLoaded(ad: AdFloater) {
                        // If the fragment has no activity when the ad arrives, this returns
                        // without showing the ad and without calling notifyHostAffirm.
                        val actvt = activity ?: return
                        notifyHostAffirm()
                            ad.show2(
                                actvt,
                                binding.rootLayout,
                                object : AdShowListener {
                                    override fun onAdShowError(adError: ApiError) {
                                        notifyHostAffirm()
                                        ToastMessages.logError("", "", ToastUtil.instance)
                                    }

                                    override fun onAdShown() {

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
                                        // Checks the non-null reported values before they are used
                                        // in the task record.
                                        NullCheckHelper.checkNotNullArgs(
                                            "",
                                            "",
                                            uuid,
                                            "",
                                            "",
                                            adId,
                                            "",
                                            "",
                                            requestId
                                        )
                                        // The ad count is not changed here; it is reread only when
                                        // a TaskPositionReward event arrives on the bus.
                                        showDialogText(StringDecoder.decode("",""))
                                        TaskManager.instance.startTask(
                                            StringDecoder.decode("",""), AdRecord(
                                                uuid,
                                                slotId,
                                                platformId,
                                                adId,
                                                price,
                                                adActivityTime
                                            )
                                        )
                                        // Passes a fresh WalletPlaceholder, the bus and its class
                                        // name (given twice) to EventPoster.loadAd with a zero
                                        // last argument.
                                        val placeholderEvent = WalletPlaceholder()
                                        val bus = ServiceLocator.get(EventBus::class.java)
                                        val name = WalletPlaceholder::class.java.name
                                        EventPoster.loadAd(
                                            "",
                                            "",
                                            name,
                                            bus,
                                            name,
                                            placeholderEvent,
                                            0L
                                        )
                                    }

                                    override fun onAdClosed() {
                                        // Closing the full ad refreshes slot 1040, the banner slot
                                        // used by loadAd, sized to the display width and the
                                        // offset dimension.
                                        AdSlotManager.getInstance().refreshAd(
                                            1040,
                                            ActivityUtils.getDisplayWidth(actvt),
                                            resources.getDimension(R.dimen.ad_refresh_offset).toInt()
                                        )
                                    }
                                })

                    }

                    // A load failure restores the host and logs through ToastMessages, matching
                    // the show-error path.
                    override fun onAdFailed() {
                        notifyHostAffirm()
                        ToastMessages.logError("", "", ToastUtil.instance)
                    }
                }, scope = lifecycleScope)

            }


        }
        // Renders the current count, and once it reaches the total it sets the status text and
        // hides the progress group; nothing here shows the group again.
        lifecycleScope.launchWhenResumed {

            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.selectedCountState.collect { count ->
                    binding.countText.text = "$count"
                    // The float multiply keeps fractions from truncating to zero, so 3 of 5 gives
                    // 3 * 100 / 5 = 60.
                    binding.progressBar.progress = (count * 100f / viewModel.totalCountState.value).toInt()
                    if (count >= viewModel.totalCountState.value) {
                        binding.statusText.text = StringDecoder.decode("","")
                        binding.progressGroup.setGone()
                    }
                }
            }
        }
        // Recomputes progress whenever the total changes, using the current count as it stands at
        // that moment.
        lifecycleScope.launchWhenResumed {

            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.totalCountState.collect { max ->
                    binding.maxText.text = "/$max"
                    binding.progressBar.progress = (viewModel.selectedCountState.value * 100f / max).toInt()
                }
            }
        }
        // Active while at least STARTED, on the main dispatcher, and tied to this fragment. It
        // replaces the count with WalletManager's value instead of incrementing it, so a repeated
        // event does not add twice.
        ServiceLocator.get(EventBus::class.java).subscribe(this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { _: TaskPositionReward ->
            viewModel.selectedCountState.value = WalletManager.instance.getAdCount()
            if (viewModel.selectedCountState.value >= viewModel.totalCountState.value) {
                ToastMessages.logError("", "", ToastUtil.instance)
            } else {
                // Shows how many ads remain, for example 5 - 3 = 2, between two decoded strings.
                ToastHelper.show(StringDecoder.decode("","")+ (viewModel.totalCountState.value - viewModel.selectedCountState.value) +StringDecoder.decode("",""))
            }
        }

        // Starts the countdown and the loading view first, then loads the banner after 2000 ms
        // inside lifecycleScope.
        scheduleCountdown()
        binding.loadingView.setVisible()
        binding.loadingView.startLoading()

        lifecycleScope.launch {
            delay(2000)
            loadAd()
        }

    }

    /**
     * The window is one hour, 3,600,000 ms, measured from WalletManager's last time. If more than
     * an hour has passed, the window restarts at the current elapsed time before the remaining
     * seconds are computed.
     */
    fun scheduleCountdown() {
        lifecycleScope.launch {

            if (WalletManager.instance.getLastTime() + 60 * 60 * 1000 < TimeTracker.instance.getElapsedTime()) {
                WalletManager.instance.setLastTime(TimeTracker.instance.getElapsedTime())
            }
            // Gives the remaining seconds, for example last 1,000,000 ms and now 2,800,000 ms
            // gives (1,000,000 + 3,600,000 − 2,800,000) / 1000 = 1800 s.
            val netTime = ((WalletManager.instance.getLastTime() + 60 * 60 * 1000 - TimeTracker.instance.getElapsedTime()) / 1000).toInt()

            CountdownTicker.instance.startCountdown(
                seconds = netTime,
                scope = lifecycleScope,
                onTick = { seconds ->
                    binding.timeText.text = "${TimeTracker.instance.formatDuration(seconds)}"+StringDecoder.decode("","")
                },
                onFinish = {
                    lifecycleScope.launch {
                        // Waits one second, then uses <= because the countdown ends right at the
                        // hour boundary, where the strict < check above would not yet be true.
                        delay(1000)
                        if (
                            WalletManager.instance.getLastTime() + 60 * 60 * 1000 <= TimeTracker.instance.getElapsedTime()
                        ) {
                            val adCount = WalletManager.instance.getAdCount()
                            // The count is refreshed only below 5, and the views are written
                            // directly rather than through selectedCountState.
                            if(adCount < 5){
                                WalletManager.instance.refreshAdCount()
                                binding.progressBar.progress = 0
                                binding.countText.text = WalletManager.instance.getAdCount().toString()
                                binding.maxText.text = "/5"
                            }

                            // Restarts the hour from now, and the recursive call then schedules a
                            // full 3600 s countdown.
                            WalletManager.instance.setLastTime(TimeTracker.instance.getElapsedTime())

                            scheduleCountdown()
                        }

                    }

                }
            )
        }

    }

    /**
     * Loads banner slot 1040 into adContainer. The container is shown on load and hidden again on
     * a show error, a load failure, or once the ad is reported.
     */
    fun loadAd() {
        AdSlotManager.getInstance().loadAd(
            1040,
            resources.getDimension(R.dimen.ad_load_width).toInt(),
            resources.getDimension(R.dimen.ad_load_height).toInt(),
            object :
                AdLoadCallback {
                override fun onAdLoaded(ad: AdFloater) {
                    binding.adContainer.setVisible()
                    // Refreshes the slot with the show dimensions before show2 places the ad in
                    // the container.
                    AdSlotManager.getInstance().refreshAd(1040, resources.getDimension(R.dimen.ad_show_width).toInt(),
                        resources.getDimension(R.dimen.ad_show_height).toInt())
                    ad.show2(
                        requireActivity(),
                        binding.adContainer,
                        object : AdShowListener {
                            override fun onAdShowError(adError: ApiError) {
                                binding.adContainer.setGone()
                            }

                            override fun onAdShown() {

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
                                    "",
                                    "",
                                    uuid,
                                    "",
                                    "",
                                    adId,
                                    "",
                                    "",
                                    requestId
                                )
                                // After a report the container is hidden, so the banner appears
                                // only until it is reported.
                                binding.adContainer.setGone()
                            }

                            override fun onAdClosed() {

                            }


                        })

                }

                override fun onAdFailed() {
                    binding.adContainer.setGone()
                }
            }, lifecycleScope
        )
    }

    /**
     * Inflates without attaching to the container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): AdWaitBinding {
        return AdWaitBinding.inflate(inflater, container, false)
    }

    /**
     * Calls notifyHostAffirm on every resume, including a return from a full-screen ad.
     */
    override fun onResume() {
        super.onResume()
        notifyHostAffirm()
    }
}
