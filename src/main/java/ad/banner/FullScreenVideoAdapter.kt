/*
 * Loads and shows a full-screen video ad through the openadsdk and passes its events to the
 * AdSdkAdapter base. loadAd sends the request from createAdSlot with this object as the load
 * listener. The SDK then calls either onError, which becomes onLoadFailed, or
 * onFullScreenVideoCached, which stores the ad and reports the bid. show acts only after an ad is
 * stored. destroy releases the stored ad.
 */
package ad.banner

import android.app.Activity
import android.view.ViewGroup
import app.text.StringDecoder as Strings
import app.frequency.toDoubleOrZero
import ads.baidu.AdViewChecks
import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import BelteRix.AdMarker3
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import java.text.DecimalFormat

class FullScreenVideoAdapter(adInfo: AdSlotConfig) : AdSdkAdapter(adInfo), AdMarker3,
    TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    var fullScreenVideoAd: TTFullScreenVideoAd? = null

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        // The listener must be attached before showing, or onAdShow, onAdVideoBarClick and
        // onAdClose would not reach this adapter; with no cached ad both calls are skipped.
        fullScreenVideoAd?.apply { setFullScreenVideoAdInteractionListener(this@FullScreenVideoAdapter) }
        fullScreenVideoAd?.showFullScreenVideoAd(activity)
    }

    override fun createAdSlot(): AdSlot {
        //创建广告请求参数
        return AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            .setOrientation(1)//表示期望的视频播放方向
            .setMediationAdSlot(MediationAdSlot.Builder()
                .setMuted(false)
                .setVolume(0.7f)
                .setBidNotify(true).build())
            .build()
    }

    override fun loadAd() {
        adNative.loadFullScreenVideoAd(createAdSlot(), this)
    }

    override fun destroy() {
        super.destroy()
        // Runs after super.destroy; clearing the field makes a later show do nothing instead of
        // touching a released ad.
        fullScreenVideoAd?.mediationManager?.destroy()
        fullScreenVideoAd = null
    }

    override fun onAdClose() {
        notifyClosed()
    }

    override fun onAdShow() {
        fullScreenVideoAd?.apply {
            // The value reported is the shown ecpm times 100 before formatting, so ecpm 12.5
            // becomes 1250.0, while a missing ecpm gives 0.0 and a missing sdk name is mapped as
            // an empty name.
            reportExposure(mapSdkNameToId(mediationManager?.showEcpm?.sdkName ?: ""),
                mediationManager?.showEcpm?.slotId,
                DecimalFormat(Strings.decode("", "")).format(((mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0)* 100)))
        }
        logEcpmInfo(fullScreenVideoAd?.mediationManager?.showEcpm)
    }

    override fun onAdVideoBarClick() {
        fullScreenVideoAd?.apply {
            reportClick(mapSdkNameToId(mediationManager?.showEcpm?.sdkName ?: ""),
                mediationManager?.showEcpm?.slotId,
                DecimalFormat(Strings.decode("", "")).format(((mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0)* 100)))
        }
    }

    override fun onError(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    /**
     * Nothing is stored here; the ad becomes showable only once onFullScreenVideoCached delivers
     * it.
     */
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
    }

    @Deprecated("Deprecated in Java")
    override fun onFullScreenVideoCached() {
    }

    override fun onSkippedVideo() {
    }

    override fun onVideoComplete() {
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
        fullScreenVideoAd = ad
        reportBidResult(GatherEntry.gatherTTValue(ad), GatherEntry.gather(ad))
    }
}
