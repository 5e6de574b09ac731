/*
 * Base class for ad types that load through TTAdSdk. load2 runs the parent's load step first. It
 * then calls the subclass's loadAd at once, or, while the SDK is not ready, posts retryTask to the
 * main-thread handler. retryTask polls until the SDK is ready and then calls loadAd. Subclasses
 * supply createAdSlot and loadAd. Bidding results arrive at reportBidResult as maps, which it
 * turns into a platform id, an instance id and a price string for the parent's reportReward;
 * mapNetworkId and mapSdkNameToId turn network numbers or SDK names into registry platform ids,
 * with 0 for anything unknown.
 */
package ad.banner

import BelteRix.AbstractAd
import BelteRix.AdSlotConfig
import ad.express.Appenders
import ad.platform.AdPlatformRegistry
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import app.frequency.AppContextHolder
import app.frequency.toDoubleOrZero
import app.log.Logger
import app.text.StringDecoder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/**
 * 广告SDK适配器基类
 * 用于适配不同的广告SDK实现
 *
 * @param adInfo 广告槽配置
 */
abstract class AdSdkAdapter(adInfo: AdSlotConfig) : AbstractAd(adInfo) {
    /**
     * 广告容器的TTAdNative实例
     */
    val adNative: TTAdNative by lazy {
        // Created on first access from whatever activity the getter returns at that moment; a null
        // getter passes null, and the instance is then kept for the adapter's lifetime.
        TTAdSdk.getAdManager().createAdNative(AppContextHolder.config.activityGetter?.getCurrentActivity())
    }
    /**
     * 主线程Handler，用于处理广告重试任务
     */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 广告重试任务
     *
     * 该任务每隔400毫秒检查广告SDK是否准备就绪，
     * 如果准备就绪则调用loadAd()方法加载广告，
     * 否则继续重试
     */
    val retryTask: Runnable by lazy {
        // An object expression is used rather than a lambda so that `this` is the runnable itself
        // and it can post itself again.
        object : Runnable {
            override fun run() {
                if (TTAdSdk.isSdkReady()) {
                    loadAd()
                } else {
                    // Keeps polling every 400 ms with no retry limit; the loop ends only once the
                    // SDK reports ready.
                    handler.postDelayed(this, 400)
                }
            }
        }
    }
    /**
     * 创建广告槽配置
     */
    abstract fun createAdSlot(): AdSlot

    /**
     * 加载广告
     */
    abstract fun loadAd()

    /**
     * 广告加载
     */
    @CallSuper
    override fun load2() {
        // The parent's load step must run before anything loads, which is why overrides of this
        // method are marked CallSuper.
        super.load2()
        // The first readiness check waits 200 ms before handing off to retryTask, which then
        // checks every 400 ms.
        if (TTAdSdk.isSdkReady()) {
            loadAd()
        } else {
            // SDK 未就绪时延迟后重试
            handler.postDelayed(retryTask, 200)
        }
    }

    /**
     * 竞价结果收集
     */
    open fun reportBidResult(
        ttValueContentMap: Map<*, *>?,
        contentMap: Map<*, *>?,
        requestId: String? = null
    ) {
        Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + ttValueContentMap)
            .also {
                Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + contentMap)
            }
        // A missing map or key gives network id 0, which mapNetworkId then maps to platform 0.
        val networkId = contentMap?.get(StringDecoder.decode("", "")) as Int? ?: 0
        val instanceId = contentMap?.get(StringDecoder.decode("", "")).toString()
        // The price is read as a decimal and scaled by 100 into a Double's string form, so 1.25
        // becomes "125.0".
        val priceCents = (contentMap?.get(StringDecoder.decode("", "")).toString().toDoubleOrZero() * 100).toString()
        super.reportReward(
            platformId = mapNetworkId(networkId),
            adId = instanceId,
            price = priceCents,
            contentMap = contentMap,
            requestId = requestId
        )
    }


    /**
     * 打印单条 ECPM 信息
     */
    fun logEcpmInfo(item: MediationAdEcpmInfo?) {
        Logger.withTag(StringDecoder.decode("", ""))
            .log(
                buildString {
                    append(StringDecoder.decode("", ""))
                    // Each field goes through Appenders.appendField, but reqBiddingType and
                    // customData are appended raw, so a null item prints "null" for them.
                    Appenders.appendField(this, item?.sdkName, "", "")
                    Appenders.appendField(this, item?.customSdkName, "", "")
                    Appenders.appendField(this, item?.slotId, "", "")
                    Appenders.appendField(this, item?.ecpm, "", "")
                    append(item?.reqBiddingType)
                    append(StringDecoder.decode("", ""))
                    Appenders.appendField(this, item?.errorMsg, "", "")
                    Appenders.appendField(this, item?.requestId, "", "")
                    Appenders.appendField(this, item?.ritType, "", "")
                    Appenders.appendField(this, item?.abTestId, "", "")
                    Appenders.appendField(this, item?.scenarioId, "", "")
                    Appenders.appendField(this, item?.segmentId, "", "")
                    Appenders.appendField(this, item?.channel, "", "")
                    Appenders.appendField(this, item?.subChannel, "", "")
                    append(item?.customData)
                    // The trailing newline and indent form a blank last line, which trimIndent
                    // strips from the logged text.
                    append("\n     ")
                }.trimIndent()
            )
    }

    /**
     * 映射网络ID到广告平台ID
     */
    fun mapNetworkId(networkId: Int): Int {
        // Network numbers are not passed through unchanged: 8 looks up registry key 7 and 4 looks
        // up key 6. A number outside the list, or a key the registry lacks, yields 0.
        return when (networkId) {
            1 -> AdPlatformRegistry.findPlatform(1)?.platformId
            8 -> AdPlatformRegistry.findPlatform(7)?.platformId
            7 -> AdPlatformRegistry.findPlatform(5)?.platformId
            5 -> AdPlatformRegistry.findPlatform(3)?.platformId
            4 -> AdPlatformRegistry.findPlatform(6)?.platformId
            3 -> AdPlatformRegistry.findPlatform(2)?.platformId
            else -> null
        } ?: 0  // 默认返回 0 表示未知平台
    }

    /**
     * 映射广告SDK名称到平台ID
     */
    fun mapSdkNameToId(sdkName: String): Int {
        // The name is compared with each decoded string in turn, and the first match picks the
        // registry key; no match gives 0.
        return when (sdkName) {
            StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(1)?.platformId
            StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(7)?.platformId
            StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(5)?.platformId
            StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(2)?.platformId
            StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(3)?.platformId
            StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(6)?.platformId
            else -> null
        } ?: 0  // 默认返回 0 表示未知平台
    }
}
