/*
 * Shows a loaded ad inside CoinWidgetActivity and reacts to how the ad ends. On success it hides
 * the loading sheet and shows the ad in the binding's adContainer. On failure it shows a toast and
 * hides the sheet. The show listener acts only on display errors and on the reported event. A
 * report dismisses the sheet, opens an input dialog, starts a task built from the ad's details and
 * requests a new load through AdRequests2.
 */
package app.wallet

import app.text.StringDecoder
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.errors.ApiError
import app.info.AdEvents
import app.reward.dialog.AdRequests as AdRequests2
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator
import app.task.AdRecord
import app.text.StringDecoder as Strings
import app.toast.DefaultToastStyle

class AdLoadListener(private val activity: CoinWidgetActivity) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        // The loading sheet is dismissed as soon as a load succeeds, before show2 is called.
        activity.dismissLoadingSheet()

        val adContainer = activity.viewBinding.adContainer
        adFlyweight.show2(activity, adContainer, object : AdShowListener {
            override fun onAdShown() {
            }

            override fun onAdClosed() {
            }

            // A display error only shows a toast. No retry is made.
            override fun onAdShowError(adError: ApiError) {
                AdEvents.ToastUtil.showMessage(
                    "",
                    "",
                    DefaultToastStyle
                )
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
                // The reported path dismisses the sheet again before it opens the input dialog.
                activity.dismissLoadingSheet()
                activity.showInputDialog(StringDecoder.decode("", ""))
                // AdRecord takes every reported field except requestId. requestId is used only in
                // the null check above.
                TaskManagerImpl.startTask(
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
                // The follow-up load passes WalletPlaceholder's class name twice, the EventBus
                // from ServiceLocator, a fresh WalletPlaceholder and 0L.
                AdRequests2.loadAd(
                    "",
                    "",
                    WalletPlaceholder::class.java.name,
                    ServiceLocator.get(EventBus::class.java),
                    WalletPlaceholder::class.java.getName(),
                    WalletPlaceholder(),
                    0L
                )
            }
        })
    }

    override fun onAdFailed() {
        // The toast is shown before the sheet is dismissed.
        AdEvents.ToastUtil.showMessage("", "", DefaultToastStyle)
        activity.dismissLoadingSheet()
    }
}
