/*
 * Wraps a Baidu full-screen video ad for one slot and acts as its own SDK listener. load2 starts
 * loading the lazily built SDK ad, and onAdLoaded reports its ecpm times 100. show plays the ad
 * without using the given activity or container. onAdClose tells the base class that the ad has
 * closed.
 */
package ads.baidu

import BelteRix.AdMarker3
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import app.frequency.AppContextHolder
import app.text.StringDecoder

import android.app.Activity
import android.view.ViewGroup

import com.baidu.mobads.sdk.api.FullScreenVideoAd

class BaiduFullScreenVideoAd(adInfo: AdSlotConfig) : BaiduBaseAd(adInfo), AdMarker3,
    FullScreenVideoAd.FullScreenVideoAdListener {
    /**
     * Built on first use with this object as its listener; it throws if AppContextHolder.context
     * is null at that point.
     */
    val fullScreenAd by lazy {
        FullScreenVideoAd(
            AppContextHolder.context!!,
            adInfo.platformAdId,
            this
        )
    }

    override fun load2() {
        super.load2()
        fullScreenAd.load()
    }

    override fun show(
        activity: Activity,
        parentView: ViewGroup,
        callback: AdShowListener?
    ) {
        fullScreenAd.show()
    }

    override fun playCompletion() {
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onVideoDownloadFailed() {
    }

    override fun onAdClick() {
        val reportEcpm = if (fullScreenAd.ecpmLevel.isNullOrEmpty()) StringDecoder.decode(
            "",
            ""
        ) else {
            ((fullScreenAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportClick(reportEcpm)
    }

    override fun onAdSkip(p0: Float) {
    }

    override fun onAdFailed(p0: String?) {
        // The SDK failure gives only a message, so the code -1 is passed along with it.
        onLoadFailed(-1, p0)
    }

    override fun onAdLoaded() {

        reportReward(((fullScreenAd.ecpmLevel?.toFloatOrNull() ?: 0f) * 100).toString())
    }

    override fun onAdShow() {

        val reportEcpm = if (fullScreenAd.ecpmLevel.isNullOrEmpty()) StringDecoder.decode(
            "",
            ""
        ) else {
            ((fullScreenAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportExposure(reportEcpm)
    }

    override fun onAdClose(p0: Float) {
         notifyClosed()
    }


}
