/*
 * Handles ad display events for the wallet dialog. Closing the ad asks AdSlotManager to refresh
 * slot 1040 in the current activity. A show error notifies the host dialog. A reported impression
 * checks its arguments, updates the dialog text, starts a task with the ad's details and then
 * loads an ad through a new WalletPlaceholder.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdSlotManager
import app.reward.dialog.AdRequests.loadAd
import app.errors.ApiError
import app.info.ToastUtil
import app.brivelin.EventLogger as ErrorReporter
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator
import app.task.AdRecord
import app.text.StringDecoder as Strings
import SystemInfo.ActivityUtils
import app.wallet.WalletDialog as WalletBonusDialogs
import androidx.fragment.app.FragmentActivity
import com.app.mobile.ui.core.R

class AdEventListener(
    private val owner: WalletBonusDialogs,
    private val activity: FragmentActivity
) : AdShowListener {
    override fun onAdOpened() {}
    override fun onAdClosed() {
        // The size argument is the dimension in pixels cut to an Int, so 137.6 becomes 137.
        AdSlotManager.getInstance().refreshAd(
            1040,
            ActivityUtils.getActivityId(activity),
            owner.resources.getDimension(R.dimen.F137bbFbbb9).toInt()
        )
    }

    override fun onAdShowError(adError: ApiError) {
        owner.notifyHostAffirm()
        ErrorReporter.report("", "", ToastUtil)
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
        // Only the three String parameters are checked, since the others are primitives and cannot
        // be null.
        NullCheckHelper.checkNotNullArgs(
            "", "", uuid,
            "", "", adId,
            "", "", requestId
        )
        owner.showDialogText(Strings.decrypt("", ""))
        // The AdRecord keeps six of the reported values; requestId is checked but not stored in
        // it.
        TaskManagerImpl.taskManager.startTask(
            Strings.decrypt("", ""),
            AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        )
        // loadAd runs with the new WalletPlaceholder as its receiver and also gets that instance
        // as an argument, with the EventBus looked up from ServiceLocator at call time.
        WalletPlaceholder().run {
            loadAd(
                "",
                "",
                WalletPlaceholder::class.java.name,
                ServiceLocator.get(EventBus::class.java),
                WalletPlaceholder::class.java.name,
                this,
                0L
            )
        }
    }
}
