/*
 * Wraps a Pangle feed ad as an ExpressAd. It returns the feed ad itself, its view, and a fixed
 * platform config.
 */
package ad.pangle

import ad.express.AdPlatformConfig
import ad.express.ExpressAd
import ad.platform.AdPlatformRegistry
import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd

class PangleNativeAd(val ttFeedAd: TTFeedAd) : ExpressAd<Any> {
    /**
     * The platform id comes from the registry entry for 1001. If no entry is registered, !! throws
     * a NullPointerException when the wrapper is constructed.
     */
    private val adData: AdPlatformConfig = AdPlatformConfig(
        platformId = AdPlatformRegistry.findPlatform(1001)?.platformId!!,
        platformAppId = "",
        platformAdId = "",
        waterFallId = 0,
        waterFallAdId = "",
        ecpm = 0
    )

    override fun getConfig(): AdPlatformConfig = adData

    override fun getAd(): Any = ttFeedAd

    override fun getAdView(): View? = ttFeedAd.adView

    val nativeAd: TTFeedAd get() = ttFeedAd
}
