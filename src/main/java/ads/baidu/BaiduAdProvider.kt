/*
 * Maps each ad slot type to a Baidu ad wrapper and sets up the Baidu SDK. Types 500, 600 and 700
 * become express ads, 300 and 800 full-screen video ads, 200 interstitial, 400 rewarded video and
 * 100 splash. showAd builds and starts the SDK from configKey, then applies the landing-page and
 * permission settings.
 */
package ads.baidu

import BelteRix.AdDisplay
import BelteRix.AdSlotConfig
import BelteRix.BaseAdLoader

import android.content.Context

import com.baidu.mobads.sdk.api.ActionBarColorTheme
import com.baidu.mobads.sdk.api.AppActivity
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.MobadsPermissionSettings

class BaiduAdProvider : BaseAdLoader() {

    companion object {
        /**
         * Shared by every instance; each construction overwrites it with that instance's
         * configKey, so it holds the key of the provider built last.
         */
        var appId: String? = null
    }

    init {
        appId = configKey
    }

    override fun createAdType600(adInfo: AdSlotConfig): AdDisplay {
        return BaiduExpressAd(adInfo)
    }

    override fun createAdType500(adInfo: AdSlotConfig): AdDisplay {
        return BaiduExpressAd(adInfo)
    }

    override fun createAdType700(adInfo: AdSlotConfig): AdDisplay {
        return BaiduExpressAd(adInfo)
    }

    override fun createAdType300(adInfo: AdSlotConfig): AdDisplay {
        return BaiduFullScreenVideoAd(adInfo)
    }

    override fun createAdType800(adInfo: AdSlotConfig): AdDisplay {
        return BaiduFullScreenVideoAd(adInfo)
    }

    override fun createAdType200(adInfo: AdSlotConfig): AdDisplay {
        return ExpressInterstitialAdapter(adInfo)
    }

    override fun createAdType400(adInfo: AdSlotConfig): AdDisplay {
        return RewardVideoAdapter(adInfo)
    }

    override fun createAdType100(adInfo: AdSlotConfig): AdDisplay {
        return SplashAdapter(adInfo)
    }

    override fun getAdType(): Int {
        return 3
    }

    override fun showAd(context: Context) {
        // If configKey is null or empty, the SDK is not started and none of the settings below are
        // applied.
        if (!configKey.isNullOrEmpty()) {
            // The configKey is used as the app sid, and the config is built from the context
            // passed to showAd.
            val bannerAdConfig = BDAdConfig.Builder()
                .setAppsid(configKey)
                .build(context)


            bannerAdConfig.init()
            AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
            AppActivity.canLpShowWhenLocked(true); //锁屏页唤起落地页
            MobadsPermissionSettings.setPermissionReadDeviceID(true)
            MobadsPermissionSettings.setPermissionAppList(true)
            MobadsPermissionSettings.setPermissionLocation(true)
            MobadsPermissionSettings.setPermissionStorage(true)
        }


    }

}
