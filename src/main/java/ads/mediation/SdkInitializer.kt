/*
 * Ad loader for type 1002 that maps each slot-type creator to a banner, native, interstitial,
 * reward or splash wrapper around an AdSlotConfig. Its showAd sets up the SDK rather than showing
 * an ad. It enables logging and integration checks, installs the privacy config and sends the
 * custom map through onReset. It then configures GlobalSetting and the Baidu builder, and calls
 * ATSDK.init last, after every setting.
 */
package ads.mediation

import android.content.Context
import app.frequency.AppContextHolder
import app.log.Logger
import app.text.StringDecoder
import BelteRix.AdDisplay
import BelteRix.AdSlotConfig
import BelteRix.BaseAdLoader
import com.anythink.core.api.ATSDK
import com.anythink.network.baidu.BaiduATInitManager
import com.baidu.mobads.sdk.api.BDAdConfig
import com.qq.e.comm.managers.setting.GlobalSetting

class SdkInitializer : BaseAdLoader() {


    override fun getAdType(): Int = 1002

    override fun createAdType600(adInfo: AdSlotConfig): AdDisplay {
        return AnythinkBannerAd(adInfo)
    }

    override fun createAdType500(adInfo: AdSlotConfig): AdDisplay {
        return AnythinkNativeAd(adInfo)
    }

    /**
     * Type 700 reuses the native wrapper, as type 500 does.
     */
    override fun createAdType700(adInfo: AdSlotConfig): AdDisplay {
        return AnythinkNativeAd(adInfo)
    }

    override fun createAdType300(adInfo: AdSlotConfig): AdDisplay {
        return TopOnInterstitialAd(adInfo)
    }

    /**
     * Types 200, 300 and 800 all share TopOnInterstitialAd.
     */
    override fun createAdType800(adInfo: AdSlotConfig): AdDisplay {
        return TopOnInterstitialAd(adInfo)
    }

    override fun createAdType200(adInfo: AdSlotConfig): AdDisplay {
        return TopOnInterstitialAd(adInfo)
    }

    override fun createAdType400(adInfo: AdSlotConfig): AdDisplay {
        return AnyThinkRewardAdapter(adInfo)
    }

    override fun createAdType100(adInfo: AdSlotConfig): AdDisplay {
        return SplashAdapter(adInfo)
    }


    /**
     * 初始化
     */
    override fun showAd(context: Context) {
        // Without a config key, nothing is set up and ATSDK.init is never called.
        if (configKey.isNullOrEmpty()) {
            return
        }
        ATSDK.setNetworkLogDebug(true)
        ATSDK.integrationChecking(context)

        // The callback logs the test-mode device info after a decoded prefix.
        ATSDK.testModeDeviceInfo(context) { info ->
            Logger.log(StringDecoder.decode(
                "",
                ""
            ) + info)
        }
        ATSDK.setATPrivacyConfig(PrivacyConfigImpl())

        // Runs here so the custom map is set before ATSDK.init below.
        onReset()
        // App-install-status collection is turned off only when the channel equals a decoded
        // constant.
        if (StringDecoder.decode(
                "",
                ""
            ) == AppContextHolder.config.channel) {
            GlobalSetting.setEnableCollectAppInstallStatus(false)
        }
        // The builder gets two decoded key/value pairs and is handed to BaiduATInitManager before
        // init.
        val builder = BDAdConfig.Builder()
        builder.putExtraParam(
            StringDecoder.decode(
                "",
                ""
            ), StringDecoder.decode("", "")
        )
        builder.putExtraParam(
            StringDecoder.decode(
                "",
                ""
            ), StringDecoder.decode("", "")
        )
        BaiduATInitManager.getInstance().setBDAdConfigBuilder(builder)
        ATSDK.init(context, configKey, AppContextHolder.config.appInfo.appKey())
    }

    override fun onReset() {
        // The first value joins channel and channel id with an underscore, e.g. channel "a" and id
        // "7" give "a_7". If two decoded keys are equal, the later put overwrites the earlier one.
        val map = HashMap<String, String>()
        map[StringDecoder.decode("", "")] = "${AppContextHolder.config.channel}_${AppContextHolder.config.appInfo.channelId()}"
        map[StringDecoder.decode("", "")] = AppContextHolder.config.appInfo.appName()
        map[StringDecoder.decode("", "")] = AppContextHolder.config.appInfo.appId()
        map[StringDecoder.decode("", "")] = AppContextHolder.config.appInfo.channelId()

        Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + AppContextHolder.config.appInfo.appId())

        // Calling onReset again resends the current config values to ATSDK.
        ATSDK.initCustomMap(map)
    }

}
