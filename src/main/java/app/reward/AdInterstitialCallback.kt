/*
 * Handles the show lifecycle of an ad started from RewardDialogFragment2 and drives the reload
 * cycle. On close it dismisses the reward dialog and rebinds the fragment's views, then refreshes
 * the slot and, after five seconds, requests a new ad whose result goes to AdLoadedListener. A
 * failed show dismisses the dialog and makes the confirm button clickable again. A reported show
 * is stored in FirstTaskManager.cachedStatus.
 */
package app.reward

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper.checkNotNullArgs as reportAdIds
import app.ads2.AdSlotManager as AdApi
import app.envcheck.AdPolicy.isAdDisabled
import app.errors.ApiError
import app.events.EventReporter
import app.preload.AdPreloader as AdEvents
import app.brivelin.EventLogger
import app.task.AdRecord
import app.text.StringDecoder
import app.info.ToastUtil
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.getKeyPrefix
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdInterstitialCallback(private val fragment: RewardDialogFragment2, private val activity: Activity, private val slotId: Int) : AdShowListener {
    override fun onAdShown() {
        EventReporter.logAdLoad(getKeyPrefix() + StringDecoder.decode("",""))
    }

    override fun onAdClosed() {
        // dismissAllowingStateLoss avoids an IllegalStateException if the fragment's state was
        // already saved when the ad closed.
        fragment.rewardDialog.dismissAllowingStateLoss()
        fragment.bindViews()
        EventReporter.logAdEvent(getKeyPrefix() + StringDecoder.decode("",""))
        // After a pause, load the next ad into the same slot unless ads are turned off
        fragment.lifecycleScope.launch {
            AdApi.getInstance().refreshAd(1040, activity.resources.getDimension(R.dimen.ad_height).toInt())
            // Returning here skips the delay, the preload and the reload entirely.
            if(getKeyPrefix() == StringDecoder.decode("","")) return@launch
            // The coroutine runs in the fragment's lifecycleScope, so destroying the fragment
            // during this wait cancels the reload.
            delay(5000)
            AdEvents.instance.preload()
            if(isAdDisabled()) return@launch
            EventReporter.logAdRequest(getKeyPrefix() + StringDecoder.decode("",""))
            AdApi.getInstance().loadAd(slotId, callback = AdLoadedListener(fragment), scope = fragment.lifecycleScope)
        }
    }

    override fun onAdShowError(adError: ApiError) {
        fragment.rewardDialog.dismissAllowingStateLoss()
        EventLogger.logError("","",ToastUtil.instance)
        fragment.binding.confirmButton.isClickable = true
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
        reportAdIds("", "", uuid, "", "", adId, "", "", requestId)
        EventReporter.logAdReport(getKeyPrefix() + StringDecoder.decode("",""))
        // Each report overwrites the previous record, so only the latest reported ad is kept.
        FirstTaskManager.cachedStatus = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
    }
}
