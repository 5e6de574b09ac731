/*
 * Logs a prefixed event when an ad from the reward flow appears and again when it closes, and
 * ignores show errors. When the ad is reported, it passes the ad's identifiers to the argument
 * check and then logs a report event.
 */
package app.reward

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper.checkNotNullArgs as reportAdIds
import app.errors.ApiError
import app.events.EventReporter
import app.text.StringDecoder
import com.app.mobile.ui.core.getKeyPrefix

class AdDisplayCallback : AdShowListener {
    override fun onAdShown() {
        EventReporter.logAdEvent(getKeyPrefix() + StringDecoder.decode("",""))
    }

    override fun onAdClosed() {
        EventReporter.logAdEvent(getKeyPrefix() + StringDecoder.decode("",""))
    }

    override fun onAdShowError(adError: ApiError) {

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
        // Only uuid, adId and requestId are passed on; the slot, platform, price and activity time
        // values are not used here.
        reportAdIds("", "", uuid, "", "", adId, "", "", requestId)
        EventReporter.logAdReport(getKeyPrefix() + StringDecoder.decode("",""))
    }
}
