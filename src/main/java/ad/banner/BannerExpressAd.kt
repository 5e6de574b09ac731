/*
 * Loads one banner express ad through adNative and keeps only the first ad returned. It then
 * renders that ad, and reports the bid result with the gathered maps once rendering succeeds. show
 * attaches the ad's view to a caller's container. The show and click callbacks report the serving
 * platform id, slot id and a scaled eCPM string, and choosing a dislike option notifies that the
 * ad closed. The expected order is loadAd, onNativeExpressAdLoad, onRenderSuccess, then show, with
 * destroy last.
 */
package ad.banner

import ads.baidu.AdViewChecks
import app.errors.NoAdError
import app.text.StringDecoder
import app.frequency.toDoubleOrZero
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import ad.core.ExpressAdProvider
import com.b.w.core.detail.GatherEntry
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.text.DecimalFormat

/**
 * The class is also the SDK listener for loading, interaction and dislike, so it passes itself as
 * the callback everywhere.
 */
class BannerExpressAd(adInfo: AdSlotConfig) : AdSdkAdapter(adInfo),
    ExpressAdProvider,
    TTAdNative.NativeExpressAdListener,
    TTNativeExpressAd.ExpressAdInteractionListener,
    TTAdDislike.DislikeInteractionCallback {

    /**
     * Set from the kept ad when it loads and read only by onRenderSuccess.
     */
    @JvmField
    var gatherMap: Map<*, *>? = null
    @JvmField
    var ttValueMap: Map<*, *>? = null
    /**
     * The ad currently held; every callback reads it, and destroy clears it.
     */
    @JvmField
    var expressAd: TTNativeExpressAd? = null

    /**
     * Expects a loaded ad; if expressAd is still null, adView is null too.
     */
    override fun show(activity: Activity, parentView: ViewGroup, showCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        val adView = expressAd?.expressAdView
        // Detach the view from a previous container before adding it again
        if (adView?.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        // Binding the dislike dialog to this activity routes the user's choice to onSelected.
        expressAd?.setDislikeCallback(activity, this)

        parentView.addView(adView)
    }

    /**
     * The width comes from adInfo and the height is passed as 0; exactly one ad is requested.
     */
    override fun createAdSlot(): AdSlot = AdSlot.Builder()
        .setCodeId(adInfo.platformAdId)
        .setExpressViewAcceptedSize(adInfo.adWidth.toFloat(), 0f)
        .setAdCount(1)
        .setMediationAdSlot(
            MediationAdSlot.Builder().setVolume(0.7f)
                .setBidNotify(true)
                .setExtraObject(
                    StringDecoder.decode("", ""),
                    VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build()
                )
                .setExtraObject(
                    StringDecoder.decode("", ""),
                    RequestParameters.Builder().downloadAppConfirmPolicy(2).build()
                )
                .setExtraObject(StringDecoder.decode("", ""), true)
                .setExtraObject(StringDecoder.decode("", ""), 1000)
                .setExtraObject(StringDecoder.decode("", ""), 2000)
                .setExtraObject(
                    StringDecoder.decode("", ""),
                    DownAPPConfirmPolicy.NOConfirm
                )
                .build()
        ).build()

    override fun loadAd() {
        // The result arrives asynchronously in onNativeExpressAdLoad or onError.
        adNative.loadBannerExpressAd(createAdSlot(), this)
    }

    override fun destroy() {
        super.destroy()
        expressAd?.destroy()
        // Clearing the field makes later callbacks skip their let blocks.
        expressAd = null
    }

    override fun onCancel() {}

    override fun onError(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A null or empty list is treated as no fill.
        if (ads.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
            return
        }

        // Only the first returned ad is kept
        for (item in ads) {
            gatherMap = GatherEntry.gather(item)
            ttValueMap = GatherEntry.gatherTTValue(item)
            expressAd = item
            item.setExpressInteractionListener(this)
            // Rendering ends in onRenderSuccess or onRenderFail.
            item.render()
            break
        }
    }

    override fun onAdClicked(view: View, type: Int) {
        expressAd?.let {
            val platform = mapSdkNameToId(it.mediationManager?.showEcpm?.sdkName ?: "")
            val adid = it.mediationManager?.showEcpm?.slotId
            // The eCPM is multiplied by 100 before formatting, so an ecpm of 12.5 becomes 1250.0,
            // and a missing ecpm becomes 0.0.
            val eCPM: String = DecimalFormat(StringDecoder.decode("", "")).format(
                java.lang.Double.valueOf(it.mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0) * 100
            )
            reportClick(platform, adid, eCPM)
        }
    }

    override fun onAdShow(view: View, type: Int) {
        expressAd?.let {
            val platform = mapSdkNameToId(it.mediationManager?.showEcpm?.sdkName ?: "")
            val adid = it.mediationManager?.showEcpm?.slotId
            val eCPM: String = DecimalFormat(StringDecoder.decode("", "")).format(
                java.lang.Double.valueOf(it.mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0) * 100
            )
            reportExposure(platform, adid, eCPM)
        }
        // This runs even when expressAd is null, and then passes null.
        logEcpmInfo(expressAd?.mediationManager?.showEcpm)
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        onLoadFailed(code, message)
    }

    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        // The bid result is reported only after a successful render.
        reportBidResult(ttValueMap, gatherMap)
    }

    override fun onShow() {}

    /**
     * Any dislike option closes the ad, whatever the position or value.
     */
    override fun onSelected(position: Int, value: String?, enforce: Boolean) { notifyClosed() }
}
