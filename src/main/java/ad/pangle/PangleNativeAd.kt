package ad.pangle

import ad.express.AdPlatformConfig
import ad.express.ExpressAd
import ad.platform.AdPlatformRegistry
import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd

class PangleNativeAd(val ttFeedAd: TTFeedAd) : ExpressAd {
    private val adData: AdPlatformConfig = AdPlatformConfig(
        adId = 0,
        adKey = "",
        adName = "",
        adPlatformId = AdPlatformRegistry.findPlatform(1001)?.platformId!!,
        platformSpaceId = "",
        adType = 0
    )

    override val config: AdPlatformConfig
        get() = adData

    override val ad: Any
        get() = ttFeedAd

    override val adView: View?
        get() = ttFeedAd.adView

    val nativeAd: TTFeedAd get() = ttFeedAd
}
