/*
 * Handles the result of an ad load for the withdraw screen, and both outcomes first hide the
 * loading sheet. A loaded ad is shown over the screen's root view. When the ad reports, the code
 * checks the report's arguments, opens the input dialog and starts a task with an AdRecord built
 * from the report. Open and close events do nothing, while show errors and load failures are only
 * logged.
 */
package app.wallet

import app.ads2.AdLoadCallback
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.widget.ToastType as LogLevel
import app.brivelin.EventLogger
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder

class AdDisplayListener(private val activity: WithdrawActivity2) : AdLoadCallback {

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        activity.dismissLoadingSheet()

        val viewBinding = activity.getViewBinding()
        var view = viewBinding.root
        adFlyweight.show2(activity, view,
            object : AdShowListener {
                override fun onAdOpened() {
                    // do nothing

                }

                override fun onAdClosed() {
                    // do nothing

                }
                override fun onAdShowError(adError: ApiError) {
                    EventLogger.log("", "", LogLevel.DEFAULT)
                }

                // uuid, adId and requestId pass through the null check, but requestId is not
                // stored in the AdRecord.
                override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                    NullCheckHelper.checkNotNullArgs(
                        "", "", uuid, "", "",
                        adId,
                        "", "", requestId
                    )

                    // 回调逻辑在 Activity 内部执行
                    activity.dismissLoadingSheet()
                    activity.showInputDialog(StringDecoder.decode("", ""))
                    // Task 管理逻辑
                    TaskManagerImpl.startTask(StringDecoder.decode("", ""), AdRecord(
                        uuid,
                        slotId, platformId, adId, price, adActivityTime))
                }
            })

    }

    override fun onAdFailed() {
        EventLogger.log("", "", LogLevel.DEFAULT)
        activity.dismissLoadingSheet()
    }
}
