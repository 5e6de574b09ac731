/*
 * Relays reward-ad display callbacks to the AdLoadingDialog it is built with, logging each stage
 * through EventReporter. Closing dismisses the prompt and loading view, then a coroutine checks
 * the view model's task status to open the reward or report a log. A show error re-enables the ad
 * button; a report stores the ad details and refreshes a slot via AdSlotManager.
 */
package app.reward

import BelteRix.NullCheckHelper
import BelteRix.AdShowListener
import androidx.lifecycle.lifecycleScope
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.AdEvents
import app.task.AdRecord
import app.text.StringDecoder as Strings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.events.EventReporter as EventLogger
import app.ads2.AdSlotManager

class RewardAdCallback(private val adLoadingDialog: AdLoadingDialog) : AdShowListener {
    override fun onAdShown() {
        EventLogger.logShow(adLoadingDialog.logTag() + Strings.decode("", ""))
    }

    override fun onAdClosed() {
        adLoadingDialog.promptDialog.dismissAllowingStateLoss()
        adLoadingDialog.hideLoading()
        EventLogger.logClose(adLoadingDialog.logTag() + Strings.decode("", ""))
        // The status check runs in the dialog's lifecycleScope after 4000 ms in total, so it is
        // cancelled if that scope ends first.
        adLoadingDialog.lifecycleScope.launch {
            delay(2000)
            delay(2000)
            if (adLoadingDialog.appViewModel.getTaskStatus() == TASK_STATUS_COMPLETED) {
                adLoadingDialog.appViewModel.openReward()
            } else {
                adLoadingDialog.reportLog("请完成广告关闭")
            }
        }
    }

    override fun onAdShowError(adError: ApiError) {
        adLoadingDialog.promptDialog.dismissAllowingStateLoss()
        app.brivelin.EventLogger.logError("", "", AdEvents)
        adLoadingDialog.binding.adButton.isClickable = true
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
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        EventLogger.logReward(adLoadingDialog.logTag() + Strings.decode("", ""))
        // Each report replaces any record stored by an earlier one.
        FirstTaskManager.cachedStatus = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        AdSlotManager.getInstance().refreshAd(1020)
    }
}
