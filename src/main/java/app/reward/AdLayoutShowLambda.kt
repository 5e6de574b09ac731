/*
 * Waits, then shows an ad in the reward dialog's ad layout on the current activity and reacts to
 * its callbacks. When the ad is reported, it starts a task recording the ad and rebinds the dialog
 * views. On close, it dismisses both dialogs, then after five seconds refreshes ad slots, runs the
 * preloader and, unless preloading is blocked, loads another ad bound to the fragment's lifecycle.
 * A show error dismisses the info dialog and makes the close view clickable again.
 */
package app.reward

import DrariZo.ActivityTracker
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdSlotManager
import app.envcheck.AppConfig
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.preload.AdPreloader
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 延迟 1000ms 后，在当前 Activity 上把广告展示到弹窗的 adLayout 中。
 * 无当前 Activity 时不展示。
 */
internal suspend fun showAdLayout(adDisplay: AdDisplay, fragment: RewardDialogFragment) {
    delay(1000)
    val activity = ActivityTracker.getInstanceHolder().currentActivity ?: return
    val adLayout = fragment.binding.adLayout
    adDisplay.show2(activity, adLayout, object : AdShowListener {
        override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            Analytics.EventReporter.logAdReported(StringDecoder.decode("", ""))
            val tv = FirstTaskManager.getAdInfo()
            // The key depends on the first task ad's price (0 when absent) plus this ad's price:
            // 2,000,000 + 1,500,000 = 3,500,000 exceeds 3,000,000 and picks the first key, while
            // anything up to 3,000,000 picks the second.
            val taskKey = if (( (((tv?.price?.toLong()    ?: 0L))))    + price > 3000000)

                StringDecoder.decode("", "")
            else StringDecoder.decode("", "")
            // The stored record keeps every reported field except requestId.
            TaskManagerImpl.localTaskStore.startTask(taskKey, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
            fragment.bindViews()
        }

        override fun onAdClosed() {
            fragment.infoDialog.dismissAllowingStateLoss()
            fragment.closeDialog()
            Analytics.EventReporter.logAdClosed(StringDecoder.decode("", ""))
            // Running in the fragment's lifecycleScope cancels the delayed refresh if the
            // fragment's lifecycle is destroyed first.
            fragment.lifecycleScope.launch {
                delay(5000)
                // Uses the activity captured before showing, and the dimension is truncated to
                // whole pixels.
                val dim = activity.resources.getDimension(R.dimen.ad_slot_size)
                AdSlotManager.getInstance().refreshAd(1040, dim.toInt())
                AdSlotManager.getInstance().refreshAd(1020)
                AdPreloader.instance.load()
                if (!AppConfig.isPreloadBlocked()) {
                    Analytics.EventReporter.logAdRequest(StringDecoder.decode("", ""))
                    AdSlotManager.getInstance().loadAd(
                        1022,
                        callback = fragment.PageAdLoadListener(),
                        scope = fragment.lifecycleScope
                    )
                }
            }
        }

        override fun onAdShowError(adError: ApiError) {
            fragment.infoDialog.dismissAllowingStateLoss()
            EventLogger.logError("", "", ToastUtil)
            // The close view takes taps again only after a failed show.
            fragment.binding.closeView.isClickable = true
        }

        override fun onAdShown() {
            Analytics.EventReporter.logAdShown(StringDecoder.decode("", ""))
        }
    })
}
