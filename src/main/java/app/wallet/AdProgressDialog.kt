/*
 * Shows a full-screen dialog that counts watched reward ads toward a target of five, with a
 * counter, a progress bar, a sound per step and a banner ad. Tapping the action button either
 * returns the coin state to the host config once the target is met, or shows a loading dialog and
 * loads a rewarded ad into the layout. When that ad closes, a small overlay with a 30-second
 * progress animation is attached to the tracked current activity's window. A verified reward jumps
 * the overlay to 100 and loads a follow-up ad through loadAd. The count itself is refreshed from
 * WalletManager whenever a TaskPositionReward event arrives on the EventBus, and the view-model
 * collectors redraw the screen from it.
 */
package app.wallet

import android.animation.ValueAnimator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrateBex.createScaleDownAnimator
import DrariZo.ActivityTracker
import base.BaseDialogFragment as AdDialogBase
import DrariZo.BindingAdapterWithConfig
import app.databinding.AdLayoutBinding
import app.databinding.AdProgressBinding
import SystemInfo.ActivityUtils
import app.envcheck.AppConfig
import app.errors.ApiError
import app.service.EventBus
import app.service.ServiceLocator
import app.events.EventReporter as Analytics
import app.preload.AdPreloader
import LorvaTro.TaskPositionReward
import app.reward.task.TaskManagerImpl as TaskManager
import app.sound.SoundPlayer
import app.text.StringDecoder
import app.task.AdRecord
import app.brivelin.EventLogger as Strings
import app.toast.ToastHelper
import app.info.ToastUtil as Toasts
import app.info.setGone
import app.info.setVisible
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The count, progress and reward flow all run from initViews; overlayBinding and progressAnimator
 * are shared by attachOverlay, the reward-verify callback and onDestroy.
 */
class AdProgressDialog :
    BindingAdapterWithConfig<AdProgressBinding>() {
    /**
     * Used as the prefix for every analytics name sent from this dialog, with a decoded suffix
     * appended per event.
     */
    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * Holds the item count, the watched count (selectedCountState) and the target
     * (totalCountState); they are written through .value and collected in initViews to redraw the
     * screen.
     */
    private val viewModel: WithdrawViewModel2 by viewModels()
    /**
     * Built lazily on the first tap that needs an ad and reused afterwards; it is shown before
     * each ad load and dismissed in both the loaded and the failed callbacks.
     */
    private val adDialog: AdDialogBase<*> by lazy {
        createDialog()
    }
    /**
     * Filled from the fragment arguments in initViews and handed back unchanged to
     * config.onWalletItem when the target is reached.
     */
    var coinState: CoinState? = null

    /**
     * Together with the MATCH_PARENT width and height below, this makes the dialog cover the whole
     * screen over a heavily dimmed background.
     */
    override fun getDimAmount(): Float {
        return 0.85f
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdProgressBinding {
        return AdProgressBinding.inflate(inflater, container, false)
    }

    /**
     * A single animator from 0 to 100 shared by the whole dialog; attachOverlay gives it its
     * duration and listener, and onRewardVerify cancels it.
     */
    private val progressAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, 100)
    }

    override fun initViews() {
        createScaleDownAnimator(binding.actionButton).start()
        // A missing coinState leaves the item count at 0 through the elvis default on the next
        // line.
        coinState = pageFromJson(arguments?.getString(StringDecoder.decode("", "")))
        viewModel.itemCountState.value = coinState?.coin ?: 0
        viewModel.selectedCountState.value = WalletManager.getAdCount()
        // The target is fixed at five here, so every percentage below divides by 5 unless this
        // value is changed.
        viewModel.totalCountState.value = 5
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.actionButton.setOnClickListener {
            // Uses >= so a count already above the target still finishes; config may be null, in
            // which case the dialog just closes.
            if (viewModel.selectedCountState.value >= viewModel.totalCountState.value) {
                dismissAllowingStateLoss()
                config?.onWalletItem(coinState)
            } else {
                Analytics.logEvent(StringDecoder.decode("", ""))
                adDialog.show(
                    requireActivity().supportFragmentManager,
                    StringDecoder.decode("", "")
                )
                // Loads an ad tied to this fragment's lifecycleScope; both callbacks close the
                // loading dialog shown just before.
                AdSlotManager.getInstance().loadAd(
                    2000,
                    callback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdDisplay) {
                            adDialog.dismissAllowingStateLoss()
                            // Only ads that implement RewardVerifier get the verify hook; other
                            // ads are still shown but never complete the overlay or start loadAd.
                            if (adFlyweight is RewardVerifier) {
                                adFlyweight.setRewardVerifyCallback(object : RewardVerifyCallback {
                                    override fun onRewardVerify() {
                                        // overlayBinding is set only after attachOverlay ran from
                                        // onAdClosed, so a verification before that point changes
                                        // nothing and starts no follow-up ad.
                                        if (overlayBinding != null) {
                                            progressAnimator.cancel()
                                            // Cancelling first stops the animator from overwriting
                                            // the forced 100 with a lower value on its next frame.
                                            overlayBinding?.progressView?.setProgress(100)
                                            loadAd()
                                        }
                                    }

                                })
                            }
                            // If the fragment is no longer attached, activity is null and the
                            // loaded ad is never shown.
                            activity?.apply {

                                notifyHostAffirm()
                                adFlyweight.show2(
                                    this,
                                    binding.adLayout,
                                    object : AdShowListener {
                                        override fun onAdShown() {

                                        }

                                        override fun onAdClosed() {
                                            // Uses the same first argument 1040 as showBannerAd,
                                            // sized to the full display width and the banner
                                            // height dimension.
                                            AdSlotManager.getInstance().refreshAd(
                                                1040,
                                                ActivityUtils.getDisplayWidth(this@apply),
                                                this@AdProgressDialog.resources.getDimension(R.dimen.banner_ad_height).toInt()
                                            )
                                            Analytics.logScreen(getScreenName() + StringDecoder.decode("", ""))
                                            // The overlay goes onto whichever activity
                                            // ActivityTracker reports now, which need not be this
                                            // dialog's host; nothing is attached when it reports
                                            // none.
                                            ActivityTracker.getInstanceHolder().currentActivity
                                                ?.let {
                                                    attachOverlay(it)
                                                }
                                        }

                                        override fun onAdShowError(adError: ApiError) {
                                            notifyHostAffirm()
                                            Strings.logError("", "", Toasts)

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
                                            showDialogText(StringDecoder.decode("", ""))
                                            // The report fields are passed on as an AdRecord, all
                                            // except requestId, which is not forwarded.
                                            TaskManager.startTask(
                                                StringDecoder.decode("", ""),
                                                AdRecord(
                                                    uuid,
                                                    slotId,
                                                    platformId,
                                                    adId,
                                                    price,
                                                    adActivityTime
                                                )
                                            )
                                            val event = AdAnalyticsHelper()
                                            ServiceLocator.get(EventBus::class.java).post(AdAnalyticsHelper::class.java.name, event, 0L)
                                        }
                                    })
                            }
                        }

                        override fun onAdFailed() {
                            notifyHostAffirm()
                            Strings.logError("", "", Toasts)
                            adDialog.dismissAllowingStateLoss()
                        }

                    },
                    scope = this.lifecycleScope
                )

            }
        }
        // Redraws the counter and the bar on each new count, only while resumed; e.g. 3 of 5 gives
        // 3 * 100f / 5 = 60. The float math keeps the percentage from being truncated before the
        // multiply.
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.selectedCountState.collect {
                    binding.progressText.setText(it.toString())
                    binding.progressBar.progress = (it * 100f / viewModel.totalCountState.value).toInt()
                    // Counts 1 to 4 each play their own sound; 0 and anything from 5 up play none.
                    when (it) {
                        1 -> {
                            SoundPlayer.play(
                                R.raw.progress_sound_1
                            )
                        }

                        2 -> {
                            SoundPlayer.play(
                                R.raw.progress_sound_2
                            )
                        }

                        3 -> {
                            SoundPlayer.play(
                                R.raw.progress_sound_3
                            )
                        }

                        4 -> {
                            SoundPlayer.play(
                                R.raw.progress_sound_4
                            )
                        }
                    }
                    // Once the target is reached, the action text changes and the footer is
                    // hidden; the click handler then takes the dismiss branch.
                    if (it >= viewModel.totalCountState.value) {
                        binding.actionText.setText(StringDecoder.decode("", ""))
                        binding.footer.setGone()
                    }
                }
            }
        }
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Redraws the "/N" label and recomputes the bar against the current watched count,
                // so a change to either value keeps the bar in step.
                viewModel.totalCountState.collect {
                    binding.totalText.text = "/${it}"
                    binding.progressBar.progress = (viewModel.selectedCountState.value * 100f / it).toInt()
                }
            }
        }
        // Observes from STARTED on the immediate main dispatcher, so it can update the count while
        // the full-screen ad covers the dialog; the collectors above redraw only once it is
        // resumed again.
        ServiceLocator.get(EventBus::class.java).observe(
            this@AdProgressDialog,
            TaskPositionReward::class.java.name,
            androidx.lifecycle.Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: TaskPositionReward ->
            viewModel.selectedCountState.value = WalletManager.getAdCount()
            // Below the target, the toast shows the remaining count between two decoded strings;
            // e.g. 3 of 5 watched puts 2 in the message.
            if (viewModel.selectedCountState.value >= viewModel.totalCountState.value) {
                Strings.logError("", "", Toasts)
            } else {
                ToastHelper.showToast(
                    StringDecoder.decode("", "") +
                            (viewModel.totalCountState.value - viewModel.selectedCountState.value) +
                            StringDecoder.decode("", "")
                )
            }
        }

        // The animation and the banner start last, after every listener and collector is in place.
        binding.animView.setVisible()
        binding.animView.playAnimation()
        showBannerAd()
    }

    /**
     * Null until attachOverlay inflates it; read by onRewardVerify to decide whether to finish the
     * overlay, and removed in onDestroy.
     */
    var overlayBinding: AdLayoutBinding? = null
    fun attachOverlay(activity: Activity) {
        // Only a FrameLayout decor view can take the absolute gravity and margins used below;
        // other windows get no overlay.
        if (activity.getWindow().decorView is FrameLayout) {
            try {
                overlayBinding = AdLayoutBinding.inflate(LayoutInflater.from(activity))
                // A square of overlay_size pinned to the left edge, pushed down by
                // overlay_top_margin.
                overlayBinding?.root?.layoutParams =
                    FrameLayout.LayoutParams(
                        activity.resources.getDimension(com.app.mobile.ui.core.R.dimen.overlay_size)
                            .toInt(),
                        activity.resources.getDimension(com.app.mobile.ui.core.R.dimen.overlay_size)
                            .toInt()
                    ).apply {
                        gravity = Gravity.LEFT
                        topMargin = activity.resources.getDimension(com.app.mobile.ui.core.R.dimen.overlay_top_margin)
                            .toInt()
                    }
                val decorView = activity.getWindow().decorView as FrameLayout
                decorView.addView(overlayBinding?.root)
                // 30000 ms over 0 to 100 fills at about 3.3 per second, unless a reward
                // verification forces 100 sooner.
                progressAnimator.setDuration(30000)
                progressAnimator.addUpdateListener { animation ->
                    val progress = animation.animatedValue as Int
                    overlayBinding?.progressView?.setProgress(progress)
                }
                progressAnimator.start()
            } catch (e: Throwable) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The overlay lives on another activity's decor view, so it is detached from whatever
        // parent holds it; otherwise it would stay on that window after the dialog is gone.
        overlayBinding?.root?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    private fun showBannerAd() {
        // The banner is requested at the banner_ad_width size with 0 as the height argument and
        // shown with no listener; a failure leaves the container empty.
        AdSlotManager.getInstance().loadAd(
            1040,
            resources.getDimension(com.app.mobile.ui.core.R.dimen.banner_ad_width).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    activity?.apply {
                        adFlyweight.show2(this, binding.adContainer, null)
                    }
                }

                override fun onAdFailed() {
                }

            },
            lifecycleScope
        )
    }

    /**
     * Started once per verified reward; runs in the fragment's lifecycleScope, so it stops with
     * the fragment.
     */
    private fun loadAd() {
        lifecycleScope.launch {
            AdPreloader.getInstance().preload()
            // After the preload call, the follow-up ad is requested only while AppConfig does not
            // block preloading; otherwise the method ends with no request.
            if (!AppConfig.isPreloadBlocked()) {
                Analytics.logAdRequest(getScreenName() + StringDecoder.decode("", ""))
                AdSlotManager.getInstance()
                    .loadAd(
                        1020,
                        callback = object : AdLoadCallback {
                            override fun onAdLoaded(adFlyweight: AdDisplay) {
                                Analytics.logPurchase(
                                    getScreenName() + StringDecoder.decode("", "")
                                )

                                // Like the first ad, this one is shown on the activity
                                // ActivityTracker reports, into this dialog's adLayout; with no
                                // current activity it is dropped.
                                ActivityTracker.getInstanceHolder().currentActivity
                                    ?.apply {
                                        adFlyweight.show2(
                                            this,
                                            binding.adLayout,
                                            object : AdShowListener {
                                                override fun onAdShown() {
                                                    Analytics.logScreen(getScreenName() + StringDecoder.decode("", ""))
                                                }

                                                override fun onAdClosed() {
                                                    Analytics.logScreen(getScreenName() + StringDecoder.decode("", ""))
                                                }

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
                                                    // Each report of the follow-up ad is only logged;
                                                    // unlike the first ad, it starts no task and posts
                                                    // no event.
                                                    Analytics.logShare(getScreenName() + StringDecoder.decode("", ""))
                                                }
                                            })
                                    }
                            }

                            override fun onAdFailed() {

                            }
                        },
                        scope = this@AdProgressDialog.lifecycleScope
                    )
            }

        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, in addition to the calls made around showing and failing ads.
        notifyHostAffirm()
    }
}
