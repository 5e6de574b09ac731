/*
 * Wraps a NativeExpressAD request as an ad unit. Construction creates the loader with muted
 * autoplay video, and load2 requests one ad. onADLoaded keeps the first returned view and starts
 * rendering it, and onRenderSuccess reports using the extras gathered at load. show then places
 * that view into the caller's container. Click, exposure, close and failure callbacks go to the
 * base class's report and notify methods.
 */
package ads.adapter

import ads.core.AdReportable
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig

import ads.baidu.AdViewChecks

import app.frequency.AppContextHolder
import app.errors.RenderFailError
import app.errors.EmptyResultError
import app.text.StringDecoder as Strings

import android.app.Activity
import android.view.ViewGroup

import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

class NativeExpressAd(adInfo: AdSlotConfig): BaseGdtAd(adInfo), NativeExpressAD.NativeExpressADListener, AdReportable {
    var expressAd: NativeExpressAD? = null
    /**
     * Stays null until onADLoaded receives a non-empty list.
     */
    var adView: NativeExpressADView? = null
    /**
     * Captured in onADLoaded and read later in onRenderSuccess, carrying data between the two
     * callbacks.
     */
    var reportExtras: Map<*, *>? = null

    init {
        // AppContextHolder.context must be set before this adapter is constructed, or the !!
        // throws a NullPointerException.
        expressAd = NativeExpressAD(
            AppContextHolder.context!!,
            ADSize(-1, -2),
            adInfo.platformAdId,
            this)
        // Configures video ads to autoplay muted.
        expressAd!!.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build()
        )
    }

    override fun load2() {
        super.load2()
        // Requests exactly one ad, and onADLoaded uses only the first result.
        expressAd?.loadAD(1)
    }

    override fun show(activity:Activity, parentView: ViewGroup, showListener: AdShowListener?) {

        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)


        // Removes the view from any previous parent, because Android refuses to add a view that
        // already has one.
        if (adView?.parent != null)
            (adView?.parent as ViewGroup).removeView(adView)
        parentView.addView(adView,ViewGroup.LayoutParams(-1,-2))
    }

    override fun destroy() {
        super.destroy()
        expressAd = null
    }

    override fun onADClicked(view: NativeExpressADView?) {
        reportClick()
    }

    override fun onADClosed(view: NativeExpressADView?) {
        notifyClosed()
    }

    override fun onADExposure(view: NativeExpressADView?) {
        reportExposure()
    }

    override fun onADLeftApplication(view: NativeExpressADView?) {

    }

    override fun onADLoaded(views: MutableList<NativeExpressADView>?) {
        // A null or empty list counts as a load failure, and the method returns before adView is
        // touched.
        if (views.isNullOrEmpty()) {
            return onLoadFailed(EmptyResultError())
        }

        // Only the first view is kept, and any others in the list are ignored.
        adView = views?.get(0)
        adView?.render()
        // The extras are gathered here but reported only after rendering succeeds.
        reportExtras = GatherEntry.gather(adView)
    }

    override fun onNoAD(error: AdError?) {
        onLoadFailed(error?.errorCode,error?.errorMsg)
    }

    override fun onRenderFail(view: NativeExpressADView?) {
        // A render failure goes through reportError rather than onLoadFailed.
        return reportError(RenderFailError())
    }

    override fun onRenderSuccess(view: NativeExpressADView?) {
        // Runs only after a successful render and reuses the extras from onADLoaded. If rendering
        // fails, this report is never made.
        reportReward(Strings.decrypt("", ""), extras = reportExtras)
    }


}
