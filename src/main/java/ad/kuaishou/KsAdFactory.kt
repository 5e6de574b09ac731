/*
 * Chooses which adapter serves each numeric slot type and starts the Kuaishou SDK. Each
 * createAdTypeNNN override returns a new adapter wrapping the given slot config: types 500, 600
 * and 700 share the feed adapter, 300 and 800 share the full-screen adapter, and 200, 400 and 100
 * get the interstitial, reward-video and splash adapters.
 */
package ad.kuaishou

import BelteRix.AdDisplay
import BelteRix.AdSlotConfig
import BelteRix.BaseAdLoader
import android.content.Context
import app.frequency.AppContextHolder
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig

class KsAdFactory : BaseAdLoader() {
    override fun getAdType(): Int
        = 5

    override fun showAd(context: Context) {
        // Initialization is skipped when configKey is null or empty; otherwise configKey becomes
        // the SDK app id, and debug mode is copied from the app config.
        configKey?.takeIf { it.isNotEmpty() }?.let {
            val sdkConfig = SdkConfig.Builder()
                .appId(it)
                .debug(AppContextHolder.config.isDebug)
                .build()
            KsAdSDK.init(context, sdkConfig)
        }
    }

    override fun createAdType600(adInfo: AdSlotConfig): AdDisplay {
        return KsFeedAdapter(adInfo)
    }

    override fun createAdType500(adInfo: AdSlotConfig): AdDisplay {
        return KsFeedAdapter(adInfo)
    }

    override fun createAdType700(adInfo: AdSlotConfig): AdDisplay {
        return KsFeedAdapter(adInfo)
    }

    override fun createAdType300(adInfo: AdSlotConfig): AdDisplay {
        return KsFullScreenAdapter(adInfo)
    }

    override fun createAdType800(adInfo: AdSlotConfig): AdDisplay {
        return KsFullScreenAdapter(adInfo)
    }

    override fun createAdType200(adInfo: AdSlotConfig): AdDisplay {
        return InterstitialAdAdapter(adInfo)
    }

    override fun createAdType400(adInfo: AdSlotConfig): AdDisplay {
        return RewardVideoAdAdapter(adInfo)
    }

    override fun createAdType100(adInfo: AdSlotConfig): AdDisplay {
        return SplashAdAdapter(adInfo)
    }
}
