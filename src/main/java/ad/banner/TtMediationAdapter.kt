/*
 * Sets up the TTAdSdk ad SDK with mediation turned on, and picks which display class handles each
 * kind of ad slot. showAd builds a TTAdConfig from the inherited configKey and from values in
 * AppContextHolder.config, calls init, then calls start with InitCallback, which only logs the
 * outcome. DeviceInfoController answers the SDK's device-identifier and permission queries from
 * the same shared config. onReset passes segment user info to the mediation manager, but only
 * while the inherited isShown flag is true. The createAdTypeN factories map slot kinds to display
 * classes, and several kinds share one class.
 */
package ad.banner

import app.frequency.AppContextHolder
import app.log.Logger as ILoggerN
import app.text.StringDecoder
import BelteRix.AdDisplay
import BelteRix.AdSlotConfig
import BelteRix.BaseAdLoader
import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import org.json.JSONObject

class TtMediationAdapter : BaseAdLoader() {

    override fun getAdType(): Int {
        return 1001
    }

    override fun showAd(context: Context) {
        // configKey is used as the SDK app id, so when it is null or empty the SDK is never
        // initialized or started.
        if (configKey.isNullOrEmpty()) {
            return
        }
        val ttAdConfig = buildAdConfig()
        // init runs before start, and start's result only reaches InitCallback's log lines, so a
        // failed start changes nothing in this class.
        TTAdSdk.init(context, ttAdConfig)
        ILoggerN.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
        TTAdSdk.start(InitCallback())
    }

    override fun onReset() {
        // Segment info is sent only while isShown is true; otherwise the call does nothing.
        if (!isShown) {
            return
        }
        val mediationConfigUserInfoForSegment = MediationConfigUserInfoForSegment()
        val customInfos: MutableMap<String, String> = HashMap()
        val userId = AppContextHolder.config.deviceInfo.userId
        // The user id is the only custom info set, stored as its string form under one key.
        customInfos[StringDecoder.decode("", "")] = userId.toString()
        mediationConfigUserInfoForSegment.customInfos = customInfos
        // The other segment fields were never set here, so the log shows whatever default values
        // the new object holds.
        ILoggerN.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "")
                + mediationConfigUserInfoForSegment.gender
                + StringDecoder.decode("", "")
                + mediationConfigUserInfoForSegment.channel
                + StringDecoder.decode("", "")
                + mediationConfigUserInfoForSegment.userId
                + StringDecoder.decode("", "")
                + mediationConfigUserInfoForSegment.age
                + StringDecoder.decode("", "")
                + mediationConfigUserInfoForSegment.subChannel
                + StringDecoder.decode("", "")
                + mediationConfigUserInfoForSegment.userValueGroup
                + StringDecoder.decode("", "")
                + mediationConfigUserInfoForSegment.customInfos
                + "}")
        TTAdSdk.getMediationManager().setUserInfoForSegment(mediationConfigUserInfoForSegment)
    }

    fun buildAdConfig(): TTAdConfig {
        // The publisher device id comes from the shared device info, and test mode for the
        // mediation networks follows the app's debug flag.
        val adConfigBuilder: MediationConfig.Builder = MediationConfig.Builder()
                .setPublisherDid(AppContextHolder.config.deviceInfo.publisherDid)
                .setOpenAdnTest(AppContextHolder.config.isDebug)
        val config: JSONObject? = AppContextHolder.config.gromoreCustomLocalConfig
        // A custom local mediation config is applied only when the app supplies one; with null the
        // builder keeps its defaults.
        if (config != null) {
            ILoggerN.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
            adConfigBuilder.setCustomLocalConfig(config)
        }
        return TTAdConfig.Builder()
                .appId(configKey)
                .appName(AppContextHolder.config.appName)
                .debug(AppContextHolder.config.isDebug)
                .directDownloadNetworkType(4, 5, 3, 2)
                .supportMultiProcess(true)
                .customController(DeviceInfoController())
                .useMediation(true)
                .setMediationConfig(adConfigBuilder.build())
                .themeStatus(0)
                .build()
    }


    /**
     * Each getter reads AppContextHolder.config at call time instead of caching it, so config
     * changes show up on the SDK's next query. All five permission checks, alist included, return
     * the same single allowed flag.
     */
    inner class DeviceInfoController : TTCustomController() {
        override fun getAndroidId(): String {
            return AppContextHolder.config.deviceInfo.androidId
        }

        override fun getDevImei(): String {
            return AppContextHolder.config.deviceInfo.imei
        }

        override fun isCanUseLocation(): Boolean {
            return AppContextHolder.config.deviceInfo.allowed
        }

        override fun isCanUsePhoneState(): Boolean {
            return AppContextHolder.config.deviceInfo.allowed
        }

        override fun getDevOaid(): String {
            return AppContextHolder.config.deviceInfo.oaid
        }

        override fun isCanUseWifiState(): Boolean {
            return AppContextHolder.config.deviceInfo.allowed
        }

        override fun getMacAddress(): String {
            return AppContextHolder.config.deviceInfo.macAddress
        }

        override fun isCanUseWriteExternal(): Boolean {
            return AppContextHolder.config.deviceInfo.allowed
        }

        override fun alist(): Boolean {
            return AppContextHolder.config.deviceInfo.allowed
        }
    }

    /**
     * Both outcomes are only logged, and neither retries nor records state.
     */
    class InitCallback : TTAdSdk.Callback {
        override fun success() {
            ILoggerN.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
        }

        override fun fail(code: Int, msg: String?) {
            ILoggerN.withTag(StringDecoder.decode("", "")).log(
                StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + msg)
        }
    }

    override fun createAdType100(ad: AdSlotConfig): AdDisplay {
        return SplashAdapter(ad)
    }

    override fun createAdType200(ad: AdSlotConfig): AdDisplay {
        return FullScreenVideoAdapter(ad)
    }

    /**
     * Slot kinds 200 and 300 both use FullScreenVideoAdapter.
     */
    override fun createAdType300(ad: AdSlotConfig): AdDisplay {
        return FullScreenVideoAdapter(ad)
    }

    /**
     * Slot kinds 400, 500 and 600 all use RewardVideoAdapter.
     */
    override fun createAdType400(ad: AdSlotConfig): AdDisplay {
        return RewardVideoAdapter(ad)
    }

    override fun createAdType500(ad: AdSlotConfig): AdDisplay {
        return RewardVideoAdapter(ad)
    }

    override fun createAdType600(ad: AdSlotConfig): AdDisplay {
        return RewardVideoAdapter(ad)
    }

    override fun createAdType700(ad: AdSlotConfig): AdDisplay {
        return FeedAdWrapper(ad)
    }

    /**
     * Kind 800 is the only kind that builds BannerExpressAd.
     */
    override fun createAdType800(ad: AdSlotConfig): AdDisplay {
        return BannerExpressAd(ad)
    }
}
