package ads.mediation

import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import ads.baidu.AdViewChecks
import ads.core.SplashScreenAd
import android.app.Activity
import android.view.ViewGroup
import app.frequency.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.b.w.core.detail.GatherEntry

/** TopOn splash ad. */
class SplashAdapter(adInfo: AdSlotConfig) : AnyThinkBaseAdapter(adInfo), SplashScreenAd, ATSplashAdListener {

    var splashAd: ATSplashAd? = ATSplashAd(AppContextHolder.context!!, adInfo.platformAdId, this)

    override fun load2() {
        super.load2()
        splashAd?.setAdSourceStatusListener(sourceStatusListener)
        splashAd?.loadAd()
    }

    override fun getEcpm(): Int {
        return getEcpmScaled(splashAd?.checkAdStatus()?.atTopAdInfo)
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        splashAd?.show(activity, parentView)
    }

    override fun destroy() {
        super.destroy()
        splashAd = null
    }

    override fun onAdLoaded(isTimeout: Boolean) {
        reportWithContent(splashAd?.checkAdStatus()?.atTopAdInfo, GatherEntry.gather(splashAd), GatherEntry.getRequestId(splashAd))
    }

    override fun onNoAdError(error: AdError) {
        onLoadFailed(error.code.toIntOrNull() ?: 0, error.desc)
    }

    override fun onAdShow(info: ATAdInfo) {
        reportImpression(info, GatherEntry.getRequestId(splashAd))
    }

    override fun onAdClick(info: ATAdInfo) {
        reportClick(info, GatherEntry.getRequestId(splashAd))
    }

    override fun onAdDismiss(info: ATAdInfo) {
        notifyClosed()
    }
}
