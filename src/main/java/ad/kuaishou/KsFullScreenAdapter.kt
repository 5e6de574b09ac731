/*
 * Loads a Kuaishou full-screen video ad and plays it over the given activity. load2 requests the
 * ad with the default scene. onFullScreenVideoAdLoad keeps the first returned ad and registers
 * this object for its playback callbacks. show starts playback with a default play config and does
 * not use the container or the listener. Exposure is reported when the video starts, clicks are
 * reported with the scaled eCPM, and dismissing the page reports the ad as closed.
 */
package ad.kuaishou

import adcore.FullScreenAdDisplay
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import app.errors.NoAdError
import app.text.StringDecoder as Strings
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig

class KsFullScreenAdapter(
    adInfo: AdSlotConfig
): KsAdapterBase(adInfo), FullScreenAdDisplay, KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private var fullScreenAd: KsFullScreenVideoAd? = null

    override fun onError(code: Int, message: String?) {
        onLoadFailed(code, message)
    }

    override fun onFullScreenVideoAdLoad(ad: MutableList<KsFullScreenVideoAd>?) {
        // An empty or null list counts as a load failure.
        if (ad.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
        } else {
            for (item in ad) {
                this.fullScreenAd = item
                this.fullScreenAd?.setFullScreenVideoAdInteractionListener(this)
                // Unlike the feed adapter, this reward report sends the decoder's result, not the
                // ad's eCPM.
                reportReward(Strings.decode("", ""))
                break
            }
        }
    }

    override fun onFullScreenVideoResult(ads: MutableList<KsFullScreenVideoAd>?) {

    }

    override fun load2() {
        super.load2()
        KsAdSDK.getLoadManager()?.loadFullScreenVideoAd(scene, this)
    }

    override fun show(
        activity: Activity,
        adContainer: ViewGroup,
        interactionListener: AdShowListener?
    ) {
        val config = KsVideoPlayConfig.Builder().build()
        fullScreenAd?.showFullScreenVideoAd(activity, config)
    }

    override fun onAdClicked() {
        reportClick(formatEcpm((fullScreenAd?.ecpm ?: 0) * 100))
    }

    override fun onPageDismiss() {
        notifyClosed()
    }

    override fun onSkippedVideo() {
        
    }

    override fun onVideoPlayEnd() {

    }

    override fun onVideoPlayError(code: Int, extra: Int) {

    }

    override fun onVideoPlayStart() {
        reportExposure(formatEcpm((fullScreenAd?.ecpm ?: 0) * 100))
    }
}
