/*
 * Wraps the Baidu express interstitial SDK object as a BaiduBaseAd. load2 makes this adapter the
 * SDK's listener and starts loading, and show displays the ad over the given activity. The SDK's
 * callbacks become the base class's reward, exposure, click, failure and close reports, each
 * priced as the ECPM level times 100, in text form.
 */
package ads.baidu

import BelteRix.AdCloseable
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import errors.ExposureFailedError
import app.frequency.AppContextHolder
import app.text.StringDecoder
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener

/**
 * 百度 聚屏（插屏）
 */
internal class ExpressInterstitialAdapter(adInfo: AdSlotConfig) :
    BaiduBaseAd(adInfo),
    AdCloseable,
    ExpressInterstitialListener {

    /**
     * Built on the first read of ad, so AppContextHolder.context must be set by then or the !!
     * throws.
     */
    private val adLazy = lazy {
        ExpressInterstitialAd(AppContextHolder.context!!, adInfo.platformAdId)
    }
    private val ad: ExpressInterstitialAd by adLazy

    override fun load2() {
        super.load2()
        // The listener is set before load so that onADLoaded or onNoAd reaches this adapter.
        ad.setLoadListener(this)
        ad.load()
    }

    override fun show(activity: Activity, parentView: ViewGroup, showCallback: AdShowListener?) {
        ad.show(activity)
    }

    override fun close() {
        // Closes the ad by finishing the activity the base tracker holds; if it holds none,
        // nothing happens.
        tracker.currentActivity?.finish()
    }
    
    override fun onADLoaded() {
        // an empty ECPM level counts as 0
        val ecpmLevel = (ad.ecpmLevel?.toFloatOrNull() ?: 0f) * 100
        reportReward(ecpmLevel.toString())
    }

    override fun onADExposed() {
        val ecpm = if (ad.ecpmLevel.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else {
            ((ad.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportExposure(ecpm)
    }

    override fun onAdClick() {
        val ecpm = if (ad.ecpmLevel.isNullOrEmpty()) StringDecoder.decode("", "") else ((ad.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        reportClick(ecpm)
    }
    
    override fun onNoAd(p0: Int, p1: String?) = onLoadFailed(p0, p1)
    override fun onADExposureFailed() = reportError(ExposureFailedError())
    override fun onAdClose() = notifyClosed()
    override fun onAdFailed(p0: Int, p1: String?) = onLoadFailed(p0, p1)
    override fun onAdCacheFailed() {}
    override fun onAdCacheSuccess() {}
    override fun onVideoDownloadFailed() {}
    override fun onVideoDownloadSuccess() {}
    override fun onLpClosed() {}
}
