/*
 * Wraps a UnifiedBannerView as an ad unit. The view is built at construction, fetched in load2,
 * attached to the caller's container in show, and released in destroy. The class is its own SDK
 * listener and turns click, exposure, close, receive and no-ad callbacks into the base class's
 * report and notify calls.
 */
package ads.adapter

import ads.core.AdErrorHandler
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig

import ads.baidu.AdViewChecks

import app.frequency.AppContextHolder
import app.text.StringDecoder as Strings

import android.app.Activity
import android.view.ViewGroup

import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class BannerAd(adInfo: AdSlotConfig): BaseGdtAd(adInfo),UnifiedBannerADListener, AdErrorHandler {
    var bannerView: UnifiedBannerView? = null

    init {

        // Uses whatever activity the configured getter returns at construction time; if no getter
        // is set, a null activity is passed.
        bannerView = UnifiedBannerView(AppContextHolder.getConfig().activityGetter?.getCurrentActivity(), adInfo.platformAdId,this)

    }

    override fun load2() {
        super.load2()
        bannerView?.loadAD()
    }

    override fun show(activity:Activity, parentView: ViewGroup, showListener: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)

        // Detaching from any previous parent first is required, because Android throws when a view
        // that already has a parent is added again.
        if (bannerView?.parent != null)
            (bannerView?.parent as ViewGroup).removeView(bannerView)

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        parentView.addView(bannerView, ViewGroup.LayoutParams(-1,-2))
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        // Clearing the reference makes the null checks in onADClicked and onADExposure ignore
        // callbacks that arrive after destroy.
        bannerView = null
    }


    override fun onADClicked() {
        if (bannerView != null)
            reportClick()
    }

    override fun onADClosed() {
        notifyClosed()
    }

    override fun onADExposure() {
        if (bannerView != null)
            reportExposure()
    }

    override fun onADLeftApplication() {

    }

    override fun onADReceive() {
        reportReward(Strings.decrypt("", ""), extras = GatherEntry.gather(bannerView))
    }

    override fun onNoAD(e: AdError?) {
         // Passes the SDK error code and message to the base failure path, or nulls if no error
         // object was given.
         onLoadFailed(e?.errorCode,e?.errorMsg)
    }

}
