/*
 * Wraps an AnyThink banner view as an AdApi for the mediation layer. The constructor builds one
 * ATBannerView and registers this object as its listener, and load2 starts loading. The SDK
 * callbacks pass load results, clicks, impressions and closes to the base adapter's reporting
 * methods. show moves that same view into a caller's container, and destroy releases it; nulling
 * the reference makes later calls do nothing.
 */
package ads.mediation

import ads.baidu.AdViewChecks
import app.frequency.AppContextHolder
import android.app.Activity
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.b.w.core.detail.GatherEntry
import ads.core.AdApi
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig

internal class AnythinkBannerAd(adInfo :AdSlotConfig) :AnyThinkBaseAdapter(adInfo) ,AdApi,ATBannerListener {
    override fun onBannerLoaded() {
        // The top-ranked ad's info comes from the view's status and is null once the view has been
        // destroyed.
        val status = bannerView?.checkAdStatus()
        val adInfo = status?.atTopAdInfo?:null
        reportWithContent(adInfo, GatherEntry.gather(bannerView), GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerFailed(error: AdError) {
        // An error code that is not a number is reported as 0.
        onLoadFailed(error.code.toIntOrNull()?:0,error.desc)
    }

    override fun onBannerClicked(info: ATAdInfo) {
        reportClick(info,GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerShow(info: ATAdInfo) {
        reportImpression(info, GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerClose(info: ATAdInfo) {

        notifyClosed()
    }

    var bannerView :ATBannerView? =null

    init {
        // The current activity is preferred as the view's context, with the application context as
        // the fallback, and that context must not be null.
        val context= AppContextHolder.config.activityGetter?.getCurrentActivity() ?: AppContextHolder.context!!
        bannerView =ATBannerView(context)
        bannerView!!.setPlacementId(adInfo.platformAdId)
        bannerView!!.setBannerAdListener(this)
    }



    override fun load2() {
        super.load2()
        bannerView?.loadAd()
    }

    override fun getEcpm(): Int {
        return getEcpmScaled(bannerView?.checkAdStatus()?.atTopAdInfo)
    }

    override fun show(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdShowListener?
    ) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        // A view can have only one parent, so it is detached from any earlier container before it
        // is added at full width and wrap-content height.
        if (bannerView?.parent!==null){
            (bannerView?.parent as ViewGroup).removeView(bannerView)
        }
        parentView.addView(bannerView,ViewGroup.LayoutParams(-1, -2))
    }

    override fun onBannerAutoRefreshed(info: ATAdInfo?) {

    }

    override fun onBannerAutoRefreshFail(error: AdError?) {


    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        bannerView =null
    }
}
