package ad.banner

import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import ads.baidu.AdViewChecks
import ads.core.SplashScreenAd
import android.app.Activity
import android.view.ViewGroup
import app.frequency.toDoubleOrZero
import app.text.StringDecoder as Strings
import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import java.text.DecimalFormat

/** Pangle / GroMore splash ad. */
class SplashAdapter(adInfo: AdSlotConfig) : AdSdkAdapter(adInfo), SplashScreenAd,
    TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

    var splashAd: CSJSplashAd? = null

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        splashAd?.setSplashAdListener(this)
        splashAd?.showSplashView(parentView)
    }

    override fun createAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            .setMediationAdSlot(MediationAdSlot.Builder().setBidNotify(true).build())
            .build()
    }

    override fun loadAd() {
        adNative.loadSplashAd(createAdSlot(), this, 5000)
    }

    override fun destroy() {
        super.destroy()
        splashAd?.mediationManager?.destroy()
        splashAd = null
    }

    override fun onSplashLoadFail(error: CSJAdError) {
        onLoadFailed(error.code, error.msg)
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
        splashAd = ad
        reportBidResult(GatherEntry.gatherTTValue(ad), GatherEntry.gather(ad))
    }

    override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
        onLoadFailed(error.code, error.msg)
    }

    override fun onSplashAdShow(ad: CSJSplashAd) {
        val showEcpm = ad.mediationManager.showEcpm
        reportExposure(mapSdkNameToId(showEcpm.sdkName), showEcpm.slotId,
            DecimalFormat(Strings.decode("", "")).format((showEcpm.ecpm?.toDoubleOrZero() ?: 0.0) * 100))
        logEcpmInfo(showEcpm)
    }

    override fun onSplashAdClick(ad: CSJSplashAd) {
        val showEcpm = ad.mediationManager.showEcpm
        reportClick(mapSdkNameToId(showEcpm.sdkName), showEcpm.slotId,
            DecimalFormat(Strings.decode("", "")).format((showEcpm.ecpm?.toDoubleOrZero() ?: 0.0) * 100))
    }

    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
        notifyClosed()
    }
}
