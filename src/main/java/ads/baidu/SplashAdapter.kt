/*
 * Adapts the Baidu splash SDK object to BaiduBaseAd. The SDK object is built on first use from the
 * slot's size, with the screen size filling in any zero dimension. Its request extras include a
 * duration parsed from the slot's extra data, and this adapter is its listener. load2 starts
 * loading, and show places the ad into the given parent view. destroy releases the ad after the
 * base class does. Both a dismissal and a landing-page close count as the ad closing.
 */
package ads.baidu

import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import ads.SplashAdMarker
import app.ads.PlatformAd
import app.ads.parsePlatformAd
import app.frequency.AppContextHolder
import app.text.StringDecoder
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener

/**
 * 百度 开屏广告适配器
 */
internal class SplashAdapter(adInfo: AdSlotConfig) : BaiduBaseAd(adInfo), SplashAdMarker,
    SplashInteractionListener {

    /**
     * Parsed once from adInfo.extra and may be null. When it or its duration is null, the duration
     * extra falls back to a decoded constant.
     */
    private val providerLazy = lazy {
        adInfo.extra.parsePlatformAd()
    }
    private val provider: PlatformAd? by providerLazy

    private val adLazy = lazy {
        // A zero size means unset. With adWidth 0 on a 1080-pixel-wide screen, the request width
        // is 1080; a nonzero value is used as given.
        val width = adInfo.adWidth.takeIf { it != 0 } ?: AppContextHolder.getScreenWidth()
        val hight = adInfo.adHeight.takeIf { it != 0 } ?: AppContextHolder.getScreenHeight()
        val build = RequestParameters.Builder()
            .setHeight(hight).setWidth(width)
            .addExtra(
                StringDecoder.decode("", ""),
                provider?.duration?.toString() ?: StringDecoder.decode("", "")
            )
            .addExtra(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            .build()
        // The context must be non-null when ad is first read, or the !! throws.
        SplashAd(AppContextHolder.context!!, adInfo.platformAdId, build, this)
    }

    private val ad: SplashAd by adLazy

    override fun load2() {
        super.load2()
        ad.load()
    }

    override fun show(activity: Activity, parentView: ViewGroup, showCallback: AdShowListener?) {
        ad.show(parentView)
    }

    override fun destroy() {
        super.destroy()
        ad.destroy()
    }

    override fun onAdDismissed() = notifyClosed()
    override fun onLpClosed() = notifyClosed()
    override fun onADLoaded() {
        // an empty ECPM level counts as 0
        val ecpmLevel = (ad.ecpmLevel?.toFloatOrNull() ?: 0f) * 100
        reportReward(ecpmLevel.toString())
    }

    /**
     * The splash failure callback carries only a message, so -1 is passed as the code.
     */
    override fun onAdFailed(p0: String?) = onLoadFailed(-1, p0)
    override fun onAdPresent() {}

    override fun onAdClick() {
        val ecpm = if (ad.ecpmLevel.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else {
            ((ad.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportClick(ecpm)
    }

    override fun onAdExposed() {
        val ecpm = if (ad.ecpmLevel.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else {
            ((ad.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportExposure(ecpm)
    }

    override fun onAdSkip() {}
    override fun onAdCacheSuccess() {}
    override fun onAdCacheFailed() {}
}
