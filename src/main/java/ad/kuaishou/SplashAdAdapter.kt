/*
 * Loads a Kuaishou splash ad and shows it by adding its view to the container the caller passes
 * in. Load success, exposure and clicks are reported with the ecpm multiplied by 100. Both the
 * normal end of the ad and a skip signal closure.
 */
package ad.kuaishou

import BelteRix.AdMarker4
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import ads.baidu.AdViewChecks
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsSplashScreenAd

class SplashAdAdapter(adInfo: AdSlotConfig) : KsAdapterBase(adInfo), AdMarker4, KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    private var splashAd: KsSplashScreenAd? = null

    override fun load2() {
        super.load2()
        KsAdSDK.getLoadManager()?.loadSplashScreenAd(scene, this)
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        val view = splashAd?.getView(activity, this)
        // addView throws for a view that already has a parent, so the view is detached first.
        if (view?.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        // -1 is MATCH_PARENT, so the ad fills the container in both directions.
        parentView.addView(view, ViewGroup.LayoutParams(-1, -1))
    }

    override fun onAdClicked() {
        reportClick(formatEcpm(100 * (splashAd?.ecpm ?: 0)))
    }

    override fun onAdShowEnd() {
        notifyClosed()
    }

    override fun onAdShowError(p0: Int, p1: String?) {
        // Show failures go to reportError, while request failures arrive in onError and go to
        // onLoadFailed.
        reportError(p0, p1)
    }

    override fun onAdShowStart() {
        reportExposure(formatEcpm(100 * (splashAd?.ecpm ?: 0)))
    }

    override fun onDownloadTipsDialogCancel() {
    }

    override fun onDownloadTipsDialogDismiss() {
    }

    override fun onDownloadTipsDialogShow() {
    }

    override fun onError(p0: Int, p1: String?) {
        onLoadFailed(p0, p1)
    }

    override fun onRequestResult(p0: Int) {
    }

    override fun onSkippedAd() {
        notifyClosed()
    }

    override fun onSplashScreenAdLoad(p0: KsSplashScreenAd?) {
        // A single ad arrives here, not a list. A null ad is stored as it is and reported with an
        // ecpm of 0.
        splashAd = p0
        reportReward(formatEcpm(100 * (splashAd?.ecpm ?: 0)))
    }
}
