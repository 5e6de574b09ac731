/*
 * Shows a full-screen reward dialog: it displays the configured reward amount with a sound and a
 * scale-in animation, then loads a banner ad two seconds later. Tapping close shows a loading
 * dialog and requests the rewarded ad of slot 2002. When that ad reports an impression, its
 * details are stored in FirstTaskManager and the dialog is swapped for the entry dialog. When it
 * closes, the task is finished and a progress badge is added to the current activity's decor view.
 * The lazily created progressAnimator and adLayoutBinding are shared: the ad-close path adds the
 * badge and starts the animator, and reward verification cancels the animator, sets progress to
 * 100 and requests the slot 1024 ad.
 */
package app.reward

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.preload.AdPreloader as PreloadManager
import app.reward.databinding.AdLayoutBinding
import app.reward.databinding.SplashBinding
import DrariZo.ActivityTracker
import DrariZo.AppConfigManager
import DrateBex.createScaleBounceAnimator
import app.info.ToastUtil
import app.info.setVisible
import app.sound.SoundPlayer
import app.session.TimeTracker
import app.envcheck.AdPolicy
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createDialog
import com.app.mobile.ui.core.showEntryDialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A full-screen reward dialog. It shows the reward amount and a banner ad;
 * closing it plays a rewarded ad, after which a progress badge is added to
 * the activity's decor view.
 */
class SplashAdDialog : BaseBindingFragment<SplashBinding>() {

    /** Dialog shown while the rewarded ad runs */
    private val adService by lazy { createDialog() }

    /**
     * Used only to format TimeTracker.getElapsedTime() into timeText when the views are
     * initialised.
     */
    private val timeFormat = SimpleDateFormat(Strings.decrypt("", ""), Locale.CHINA)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SplashBinding =
        SplashBinding.inflate(inflater, container, false)

    /**
     * Lazy, so it is inflated on first use, which is either adding the badge or reward
     * verification. It takes its inflater context from the tracked current activity, falling back
     * to this fragment's activity.
     */
    private val adLayoutBinding by lazy { AdLayoutBinding.inflate(LayoutInflater.from(ActivityTracker.getInstanceHolder().currentActivity ?: activity)) }

    override fun getWindowWidth() = FrameLayout.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = FrameLayout.LayoutParams.MATCH_PARENT


    /**
     * Adds the progress badge to the activity's decor view and animates it
     */
    private fun applyFullScreenLayout(activity: Activity) {
        // Only a FrameLayout decor view can host the badge; in any other case the method returns
        // without adding the badge or starting the animation.
        val decorView = activity.window.decorView as? FrameLayout ?: return

        try {
            // The badge is square, with progress_badge_size used for both width and height, and
            // sits at the left edge below progress_badge_top_margin.
            val width = activity.resources.getDimension(R.dimen.progress_badge_size).toInt()
            adLayoutBinding.progressBadge.setLayoutParams(
                FrameLayout.LayoutParams(
                    width,
                    activity.resources.getDimension(R.dimen.progress_badge_size).toInt()
                ).apply {
                    gravity = Gravity.LEFT
                    topMargin = activity.resources.getDimension(R.dimen.progress_badge_top_margin).toInt()
                }
            )
            // The badge view comes from the lazy binding, so it is the same view on every call.
            // Adding it while it already has a parent throws, and the catch then skips the
            // animator setup.
            decorView.addView(adLayoutBinding.progressBadge)
            // The animator runs 0 to 100 over 30 s with ValueAnimator's default
            // accelerate-decelerate interpolator, which is symmetric. At 15 s the progress is
            // therefore 50, but it moves slower near both ends.
            progressAnimator.apply {
                duration = 30000 // 30 seconds
                addUpdateListener(::onProgressUpdate)
                start()
            }
        } catch (e: Throwable) {
        }
    }


    /**
     * Prefixed to every analytics event name sent from this dialog.
     */
    override fun getScreenName(): String = Strings.decrypt("", "")

    override fun initViews() {
        // Slot 1020 is refreshed here and again after the rewarded ad's impression is reported.
        AdSlotManager.getInstance().refreshAd(1020)

        // The amount is in hundredths. For example, 12800 divides evenly and is shown as "128" by
        // integer division, while 12850 is not a multiple of 100 and goes through DecimalFormat as
        // 128.5f.
        val amount = AppConfigManager.getSettingsOrDefault().rewardAmount

        if (amount % 100 == 0) {
            binding.amountText.text = (AppConfigManager.getSettingsOrDefault().rewardAmount / 100).toString()
        } else {
            val format = DecimalFormat(
                Strings.decrypt("", "")
            ).format(AppConfigManager.getSettingsOrDefault().rewardAmount / 100f)
            binding.amountText.text = format
        }

        // Only an amount of exactly 12800 (shown as 128) selects reward_max_sound; every other
        // amount plays reward_sound.
        if (amount == 12800) {
            SoundPlayer.play(
                R.raw.reward_max_sound
            )
        } else {
            SoundPlayer.play(
                R.raw.reward_sound
            )
        }

        // After 200 ms the reward layer becomes visible and scales 0.75 → 1.1 → 1 over 450 ms.
        // With a linear interpolator and three keyframes, each leg takes 225 ms, and both axes use
        // the same value.
        lifecycleScope.launch {
            delay(200)
            binding.rewardLayer.setVisible()
            lifecycleScope.launch {
                ValueAnimator.ofFloat(0.75f, 1.1f, 1f).apply {
                    duration = 450
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        binding.rewardLayer.scaleX = getAnimatedValue() as Float
                        binding.rewardLayer.scaleY = getAnimatedValue() as Float
                    }
                }.start()
            }
        }

        createScaleBounceAnimator(binding.closeButton).start()
        binding.openButton.setOnClickListener(::onOpenAppClicked)
        binding.closeButton.setOnClickListener(::onCloseClicked)
        binding.timeText.text = timeFormat.format(TimeTracker.getElapsedTime())
        // The banner request waits 2 s; because it runs in lifecycleScope, it is dropped if the
        // fragment's lifecycle ends first.
        lifecycleScope.launch {
            delay(2000)
            loadSplashAd()
        }
    }

    /**
     * Shows the entry dialog on the host activity, then dismisses this dialog 300 ms later. It is
     * called when the rewarded ad in showAdDialog reports its impression.
     */
    override fun bindViews() {
        activity?.let { showEntryDialog(it) }
        lifecycleScope.launch {
            delay(300)
            this@SplashAdDialog.dismissAllowingStateLoss()
        }
    }

    /** Drives the progress badge from 0 to 100 */
    private val progressAnimator by lazy {
        // Created lazily and shared: applyFullScreenLayout configures and starts it, and
        // onRewardVerify cancels it before forcing progress to 100.
        ValueAnimator.ofInt(0, 100)
    }

    /**
     * Requests slot 1042 with banner_ad_width as width and 0 as height. bannerContainer is made
     * visible only once an ad has loaded, and slot 1040 is refreshed afterwards with the same
     * width.
     */
    private fun loadSplashAd() {
        Analytics.reportRequest(getScreenName() + Strings.decrypt("", ""))
        AdSlotManager.getInstance().loadAd(1042, resources.getDimension(R.dimen.banner_ad_width).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    binding.bannerContainer.setVisible()
                    adFlyweight.show(requireActivity(), binding.bannerContainer, null)
                    AdSlotManager.getInstance().refreshAd(1040, resources.getDimension(R.dimen.banner_ad_width).toInt())
                }

                override fun onAdFailed() {
                }

            },
            lifecycleScope
        )
    }

    /**
     * Refreshes preloading and, unless ads are skipped by policy,
     * loads and shows the ad of slot 1024 in the ad container.
     */
    private fun checkAndShowAd() {
        // The preloader refresh runs before the policy check, so it happens even when ads are
        // skipped.
        lifecycleScope.launch {
            PreloadManager.getInstance().refresh()
            if (AdPolicy.shouldSkipAds())
                return@launch

            Analytics.reportRequest(getScreenName() + Strings.decrypt("", ""))
            // Slot 1024 was already refreshed when the rewarded ad loaded, so this request may
            // find a prepared ad.
            AdSlotManager.getInstance().loadAd(
                1024,
                callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        Analytics.reportLoaded(getScreenName() + Strings.decrypt("", ""))

                        // The ad is shown in the tracked current activity; if there is none, the
                        // loaded ad is not shown and only the load is reported.
                        ActivityTracker.getInstanceHolder().currentActivity?.let { activity ->
                            adFlyweight.show(activity, binding.adContainer, object : AdShowListener {
                                override fun onAdShown() {
                                    Analytics.reportAction(getScreenName() + Strings.decrypt("", ""))
                                }

                                override fun onAdShowError(adError: ApiError) {

                                }

                                override fun onAdClosed() {
                                    Analytics.reportAction(getScreenName() + Strings.decrypt("", ""))
                                }

                                override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                    // uuid, adId and requestId are checked before the impression
                                    // is reported.
                                    NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                                    Analytics.reportImpression(getScreenName() + Strings.decrypt("", ""))
                                }
                            })
                        }
                    }

                    override fun onAdFailed() {

                    }

                },
                scope = lifecycleScope,
            )
        }
    }

    /**
     * Shows the loading dialog and the rewarded ad; when the ad closes,
     * the progress badge is shown on the current activity.
     */
    private fun showAdDialog() {
        // The loading dialog is shown before the request. It is dismissed when the ad closes,
        // fails to show or fails to load.
        adService.show(requireActivity().supportFragmentManager, Strings.decrypt("", ""))
        Analytics.reportRequest(getScreenName() + Strings.decrypt("", ""))
        AdSlotManager.getInstance().loadAd(
            2002, callback = object :  AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {

                    (adFlyweight as? RewardVerifier)?.setRewardVerifyCallback(object : RewardVerifyCallback {
                        override fun onRewardVerify() {
                            progressAnimator.cancel()
                            adLayoutBinding.progressView.setProgress(100)

                            checkAndShowAd()
                        }
                    })

                    Analytics.reportLoaded(getScreenName() + Strings.decrypt("", ""))
                    // Prefetches slot 1024 for checkAndShowAd, which runs after reward
                    // verification.
                    AdSlotManager.getInstance().refreshAd(1024)

                    // The rewarded ad is shown 1 s after loading, inside lifecycleScope, in the
                    // same adContainer that the slot 1024 ad uses later.
                    lifecycleScope.launch {
                        delay(1000)
                        adFlyweight.show(
                            requireActivity(), binding.adContainer, object : AdShowListener {
                                override fun onAdShown() {
                                    Analytics.logAdShown(getScreenName() + Strings.decrypt("", ""))
                                }

                                override fun onAdClosed() {

                                    // By the time the ad closes, the impression report may already
                                    // have dismissed this dialog through bindViews. The badge is
                                    // therefore attached to the tracked current activity instead
                                    // of requireActivity().
                                    adService.dismissAllowingStateLoss()

                                    cancelAdFlow()
                                    Analytics.reportAction(getScreenName() + Strings.decrypt("", ""))

                                    ActivityTracker.getInstanceHolder().currentActivity?.let {
                                        applyFullScreenLayout(it)
                                    }
                                }

                                override fun onAdShowError(adError: ApiError) {
                                    adService.dismissAllowingStateLoss()
                                    // On a show error, the loading dialog is closed and the error
                                    // is logged; this dialog stays open, so close can be tapped
                                    // again.
                                    app.brivelin.EventLogger.logError("", "", ToastUtil)
                                }

                                override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                    NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)

                                    Analytics.reportImpression(getScreenName() + Strings.decrypt("", ""))

                                    // Keeps every reported field except requestId in an AdRecord,
                                    // and sets FirstTaskManager.enabled to false.
                                    FirstTaskManager.cachedStatus = app.task.AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                                    FirstTaskManager.enabled = false

                                    // Replaces this dialog with the entry dialog, then refreshes
                                    // slot 1020.
                                    bindViews()
                                    AdSlotManager.getInstance().refreshAd(1020)
                                }
                            })
                    }
                }

                // On load failure, the loading dialog is closed and the error is logged; the
                // reward dialog stays on screen.
                override fun onAdFailed() {
                    adService.dismissAllowingStateLoss()
                    app.brivelin.EventLogger.logError("", "", ToastUtil)
                }
            },
            scope = lifecycleScope,
        )
    }


    /**
     * Sends an intent to an action of the host app's package with an extra,
     * then dismisses this dialog.
     */
    private fun onOpenAppClicked(v: View) {
        Analytics.logClick(getScreenName() + Strings.decrypt("", ""))
        // The action is the context's package name plus a suffix, with one extra and one category.
        // When context is null nothing is started, but the dialog is still dismissed.
        val intent = Intent("${context?.packageName}${Strings.decrypt("", "")}")
            .putExtra(Strings.decrypt("", ""), Strings.decrypt("", ""))
            .addCategory(
                Strings.decrypt("", "")
            )
        context?.startActivity(intent)
        dismissAllowingStateLoss()
    }

    /**
     * Starts the rewarded ad flow.
     */
    private fun onCloseClicked(v: View) {
        // Each tap starts a new loading dialog and a new slot 2002 request.
        showAdDialog()
    }


    /** The rewarded ad of this dialog has closed: its task is finished (the reward dialogs' close step). */
    private fun cancelAdFlow() {
        // Runs on every close of the rewarded ad, before the close is reported and the badge is
        // added.
        app.reward.task.TaskManagerImpl.finishTask(true)
    }

    private fun onProgressUpdate(rewardAd: ValueAnimator) {
        // The cast to Int holds because progressAnimator is built with ofInt.
        val progress: Int = rewardAd.animatedValue as Int
        adLayoutBinding.progressView.setProgress(progress)
    }
}
