/*
 * Handles ad display events for CoinWidgetActivity2. A display error is only logged. A reported ad
 * clears the host's loading state, shows a message, starts a task carrying the ad's details and
 * then requests a further ad load.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper as Plog
import app.errors.ApiError
import app.info.ToastUtil as AdEvents
import app.brivelin.EventLogger as EventLog
import app.reward.dialog.AdRequests
import app.reward.task.TaskManagerImpl
import app.service.EventBus as EventBusV2
import app.service.ServiceLocator as Service
import app.task.AdRecord
import app.text.StringDecoder as Strings

internal class AdRewardCallback(
    private val host: CoinWidgetActivity2
) : AdShowListener {

    override fun onAdShown() {}

    override fun onAdShowError(adError: ApiError) {
        EventLog.record("", "", AdEvents)
    }

    override fun onAdClosed() {}

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        Plog.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        host.dismissLoading()

        host.showMessage(Strings.decode("", ""))
        // The AdRecord takes six of the reported values. requestId is null-checked but not passed
        // on.
        TaskManagerImpl.startTask(Strings.decode("", ""), AdRecord(
            uuid, slotId, platformId, adId, price, adActivityTime
        ))

        // The WalletPlaceholder class name is passed twice, along with the event bus service and a
        // zero timing value.
        val placeholder = WalletPlaceholder()
        val service = Service.getService(EventBusV2::class.java)
        val name = WalletPlaceholder::class.java.name
        AdRequests.loadAd(
            "", "",
            name,
            service,
            name,
            placeholder,
            0L
        )
    }
}
