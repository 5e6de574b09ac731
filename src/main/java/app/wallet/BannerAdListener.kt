/*
 * Handles banner ad callbacks for CoinWidgetActivity. Closing the ad reloads the banner slot at
 * the banner size. A reported view null-checks the report, shows the input dialog, starts a task
 * for the ad and then requests a follow-up load. A show error dismisses the loading sheet and logs
 * an event.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdSlotManager
import app.service.EventBus
import app.service.ServiceLocator
import app.errors.ApiError
import app.info.ToastUtil
import app.brivelin.EventLogger
import SystemInfo.ActivityUtils.getActivityKey as getActivityId
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder as Strings
import app.reward.dialog.AdRequests as DefaultLifecycleScopeAccessor
import app.wallet.WalletPlaceholder as PlaceholderSpaceCoord
import com.app.mobile.ui.core.R

class BannerAdListener(private val activity: CoinWidgetActivity, private val context: CoinWidgetActivity) : AdShowListener {
    override fun onAdClosed() {
        // getDimension returns pixels as a Float and toInt truncates, so a size of 50.75 px is
        // passed as 50.
        AdSlotManager.getInstance().refreshAd(1040, getActivityId(context),
            activity.resources.getDimension(R.dimen.banner_ad_size).toInt()
        )
    }

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        activity.showInputDialog(Strings.getFromBase64("", ""))
        // The record keeps the reported ad fields but not requestId, which is only null-checked
        // above.
        val taskRecord = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        TaskManagerImpl.instance.startTask(Strings.getFromBase64("", ""), taskRecord)
        val coord = PlaceholderSpaceCoord()
        val eventBus = ServiceLocator.get(EventBus::class.java)
        val name = PlaceholderSpaceCoord::class.java.name
        // The placeholder's class name fills two argument positions, next to the EventBus looked
        // up from ServiceLocator.
        DefaultLifecycleScopeAccessor.loadAd("", "", name, eventBus, name, coord, 0L)
    }

    override fun onAdShowError(adError: ApiError) {
        activity.dismissLoadingSheet()
        EventLogger.log("", "", ToastUtil.instance)
    }

    override fun onAdShown() {
    }
}
