/*
 * Initializes the ad SDK and maps slot type codes to adapter classes. Each createAdTypeN override
 * returns a new adapter for a single slot type. Codes 300 and 800 both yield
 * FullScreenInterstitialAdapter, and the other codes each map to their own class.
 */
package ads.adapter

import BelteRix.AdDisplay
import BelteRix.AdSlotConfig
import BelteRix.BaseAdLoader

import android.content.Context

import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting

class GdtAdFactory: BaseAdLoader() {

    override fun showAd(context: Context){
        // When configKey is null or empty, SDK initialization is skipped entirely and the
        // personalization setting is left untouched.
        if (!configKey.isNullOrEmpty()) {
            GDTAdSdk.init(context, configKey)
            GlobalSetting.setPersonalizedState(1)
        }
    }


    /**
     * Returns the constant 2 as this loader's type code.
     */
    override fun getAdType(): Int
        = 2

    override fun createAdType100(adInfo: AdSlotConfig): AdDisplay {
        return SplashAdapter(adInfo)
    }

    override fun createAdType200(adInfo: AdSlotConfig): AdDisplay {
        return InterstitialAdapter(adInfo)
    }

    override fun createAdType300(adInfo: AdSlotConfig): AdDisplay {
        return FullScreenInterstitialAdapter(adInfo)
    }

    override fun createAdType400(adInfo: AdSlotConfig): AdDisplay {
        return RewardVideoAdapter(adInfo)
    }

    override fun createAdType500(adInfo: AdSlotConfig): AdDisplay {
        return NativeExpressAd(adInfo)
    }

    override fun createAdType600(adInfo: AdSlotConfig): AdDisplay {
        return BannerAd(adInfo)
    }

    override fun createAdType700(adInfo: AdSlotConfig): AdDisplay {
        return UnifiedNativeAd(adInfo)
    }

    /**
     * Type 800 reuses the same full-screen interstitial adapter as type 300.
     */
    override fun createAdType800(adInfo: AdSlotConfig): AdDisplay {
        return FullScreenInterstitialAdapter(adInfo)
    }

}
