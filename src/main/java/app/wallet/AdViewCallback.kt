/*
 * Drives the ad in a reward dialog. A loaded ad is shown inside the dialog's layout. When its
 * display is reported, the dialog text is updated, a task starts with the ad's details and the
 * next ad load is requested. Both load outcomes, and a reported display, call notifyHostAffirm;
 * show errors are only logged.
 */
package app.wallet

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.errors.ApiError
import app.brivelin.EventLogger
import app.log.Logger
import app.reward.dialog.AdRequests
import app.reward.task.TaskManagerImpl
import app.task.AdRecord

class AdViewCallback(private val fragment: RewardDialogFragment) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        fragment.notifyHostAffirm()
        val activity = fragment.requireActivity()
        val container = RewardDialogFragment.getBinding(fragment).layout
        // The inner callback keeps the fragment, so a later report updates the same dialog.
        adFlyweight.show2(activity, container, AdShowCallback(fragment))
    }

    override fun onAdFailed() {
        EventLogger.log("", "", Logger)
        fragment.notifyHostAffirm()
    }

    class AdShowCallback(private val fragment: RewardDialogFragment) : AdShowListener {
        override fun onAdShown() {}

        override fun onAdClosed() {}

        override fun onAdShowError(adError: ApiError) {
            EventLogger.log("", "", Logger)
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
            fragment.notifyHostAffirm()
            fragment.showDialogText(app.text.StringDecoder.decode("", ""))
            // AdRecord takes every reported field except requestId, which is not passed on.
            TaskManagerImpl.startTask(app.text.StringDecoder.decode("", ""), AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
            AdRequests.loadAd("", "", WalletPlaceholder::class.java.name, app.service.ServiceLocator.get(app.service.EventBus::class.java), WalletPlaceholder::class.java.name, WalletPlaceholder(), 0L)
        }
    }
}
