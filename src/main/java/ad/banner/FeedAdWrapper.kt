/*
 * Wraps one mediated feed ad from the TTAdNative SDK. loadAd builds an AdSlot with createAdSlot
 * and passes this object as the load listener. onFeedAdLoad keeps the first returned ad and
 * gathers data from it. For express ads it also attaches a render listener and starts rendering,
 * and that listener reports clicks, exposures, render errors and bid results. show later moves the
 * stored ad view into the caller's container, and destroy releases the ad.
 */
package ad.banner

import ads.baidu.AdViewChecks
import app.errors.EmptyResultError
import app.frequency.AppContextHolder as ActivityHolder
import app.frequency.toDoubleOrZero
import app.text.StringDecoder
import ad.express.AdLoader
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import java.text.DecimalFormat

/**
 * 信息流广告封装类。
 */
class FeedAdWrapper(adInfo: AdSlotConfig) : AdSdkAdapter(adInfo), AdLoader,
    TTAdNative.FeedAdListener, TTAdDislike.DislikeInteractionCallback {

    /**
     * Set in onFeedAdLoad, read by show and the render callbacks, and cleared by destroy; it stays
     * null until a load succeeds.
     */
    private var feedAd: TTFeedAd? = null

    /**
     * 穿山甲广告数据
     */
    private var gatheredData: Map<*, *>? = null
    /**
     * Both maps are gathered from the same ad at load time and are handed to reportBidResult only
     * after that ad renders successfully.
     */
    private var ttValues: Map<*, *>? = null

    /**
     * 加载回调。
     *
     * @param error 错误码
     * @param message 错误消息
     */
    override fun onError(error: Int, message: String) {
        reportError(error, message)
    }

    override fun onCancel() = Unit

    override fun onShow() = Unit

    /**
     * Picking any dislike option is treated as the user closing the ad.
     */
    override fun onSelected(p0: Int, p1: String?, enforce: Boolean) {
        notifyClosed()
    }
    /**
     * 加载回调。
     */
    override fun onFeedAdLoad(feedAds: List<TTFeedAd?>?) {
        // A null or empty result is reported as a load failure with EmptyResultError, and no ad is
        // stored.
        if (feedAds.isNullOrEmpty()) {
            onLoadFailed(EmptyResultError())
            return
        }
        // The dislike callback is bound to the current activity from the holder, which is null if
        // no activity getter is configured.
        feedAds[0]?.setDislikeCallback(
            ActivityHolder.getConfig().activityGetter?.getCurrentActivity(),
            this
        )
        // Because the loop body ends in a break, only the first element is gathered, stored and
        // rendered.
        for (feed in feedAds) {
            gatheredData = GatherEntry.gather(feed)
            ttValues = GatherEntry.gatherTTValue(feed)
            feedAd = feed
            // Only express ads get a render listener and a render call here; any other ad is just
            // stored for show.
            if (feed?.mediationManager?.isExpress == true) {
                feed.setExpressRenderListener(object : MediationExpressRenderListener {
                    override fun onAdClick() {
                        feedAd?.also { feed ->
                            val platformId =
                                    mapSdkNameToId(
                                            feed.mediationManager?.showEcpm?.sdkName ?: ""
                                    )
                            // 可拿到 GroMore配置的广告位ID
                            val slotId = feed.mediationManager?.showEcpm?.slotId
                            // The eCPM is multiplied by 100 before formatting, so an eCPM of 1.5
                            // becomes 150.0. A missing eCPM falls back to 0.0 through the elvis
                            // operator.
                            val ecpm = DecimalFormat(StringDecoder.decode("", ""))
                                    .format(
                                            ((feed.mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0) * 100)
                                    )
                            // 广告 SDK 上报监测接口
                            this@FeedAdWrapper.reportClick(platformId, slotId, ecpm)
                        }
                    }

                    override fun onAdShow() {
                        feedAd?.also { feed ->
                            val platformId =
                                    mapSdkNameToId(
                                            feed.mediationManager?.showEcpm?.sdkName ?: ""
                                    )
                            val slotId = feed?.mediationManager?.showEcpm?.slotId
                            val ecpm = DecimalFormat(StringDecoder.decode("", ""))
                                    .format((feed.mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0) * 100)
                            this@FeedAdWrapper.reportExposure(platformId, slotId, ecpm)
                        }
                        // This runs outside the also block, so the eCPM log is attempted even when
                        // feedAd is null.
                        logEcpmInfo(feedAd?.mediationManager?.showEcpm)
                    }

                    override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
                        reportError(p2, p1)
                    }

                    override fun onRenderSuccess(p0: View?, p1: Float, p2: Float, p3: Boolean) {
                        // The bid result is reported only after a successful render, using the
                        // maps gathered during load.
                        reportBidResult(ttValues, gatheredData)
                    }
                })
                // The render outcome arrives through the listener set just above, so that listener
                // must be attached before render is called.
                feed.render()
            }
            // 只处理第一条广告
            break
        }
    }

    override fun show(
            activity: Activity,
            container: ViewGroup,
            listener: AdShowListener?
    ) {
        // 1、参数校验
        AdViewChecks.checkShowArgs("", "", activity, "", "", container)
        // 2、从穿山甲SDK中获取信息流广告对象
        val feedView = feedAd?.adView
        // An Android View can have only one parent, and addView throws if the view is still
        // attached elsewhere, so an earlier parent is detached first.
        val feedParent = feedView?.parent ?: null
        // 3、判断是否已有父容器
        if (feedParent != null) {
            (feedParent as ViewGroup).removeView(feedView)
        }
        // 4、添加广告视图到容器
        container.addView(feedView)
    }

    /**
     * The base cleanup runs first. Nulling feedAd afterwards stops show and the callbacks from
     * using the destroyed ad.
     */
    override fun destroy() {
        super.destroy()
        feedAd?.destroy()
        feedAd = null
    }

    override fun loadAd() {
        val adSlot = createAdSlot()
        val mediationAdLoadListener = this
        adNative.loadFeedAd(adSlot, mediationAdLoadListener)
    }

    /**
     * Only the width comes from the config, with height passed as 0. One ad is requested, and the
     * mediation slot enables bid notification, sets volume to 0.7 and adds extra objects for muted
     * video autoplay and download-confirmation policies.
     */
    override fun createAdSlot(): AdSlot {
        return AdSlot.Builder()
                .setCodeId(adInfo.platformAdId)
                .setExpressViewAcceptedSize(adInfo.adWidth.toFloat(), 0F)
                .setAdCount(1)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                            .setVolume(0.7F)
                            .setBidNotify(true)
                            .setExtraObject(StringDecoder.decode("", ""), VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build())
                            .setExtraObject(StringDecoder.decode("", ""), RequestParameters.Builder().downloadAppConfirmPolicy(2).build())
                            .setExtraObject(StringDecoder.decode("", ""), true)
                            .setExtraObject(StringDecoder.decode("", ""), 1000)
                            .setExtraObject(StringDecoder.decode("", ""), 2000)
                            .setExtraObject(StringDecoder.decode("", ""), DownAPPConfirmPolicy.NOConfirm)
                            .build()
                )
                .build()
    }
}
