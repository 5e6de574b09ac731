/*
 * Adapts an AnyThink native ad to NativeAdApi. load2 sends a request through a lazily built
 * ATNative loader set up with the slot's size. onNativeAdLoaded takes the resulting NativeAd,
 * registers event and dislike listeners, renders it into one shared ATNativeAdView and reports the
 * load. Click, impression and close callbacks go to the base adapter's reporting. show binds the
 * ad to the view and moves the view into the given container; if it runs before a load succeeds,
 * nativeAd is still null and the view is added without an ad bound.
 */
package ads.mediation

import ads.baidu.AdViewChecks
import app.frequency.AppContextHolder
import app.text.StringDecoder as Strings
import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.b.w.core.detail.GatherEntry
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import ads.core.NativeAdApi

internal class AnythinkNativeAd (adInfo: AdSlotConfig) :AnyThinkBaseAdapter(adInfo), NativeAdApi,ATNativeNetworkListener,ATNativeEventListener{

    val nativeLoader: ATNative by lazy {
        ATNative(AppContextHolder.context!!, adInfo.platformAdId, this@AnythinkNativeAd).apply {
            // A width of 0 counts as unset and is replaced by the screen width, so adWidth 0 on a
            // 1080-pixel-wide screen sends 1080; a height of 0 is sent unchanged.
            val adWidth = adInfo.adWidth.takeIf { it != 0 }
                ?: AppContextHolder.getScreenWidth()
            val adHeight = adInfo.adHeight
            val localExtra = HashMap<String, Any>()
            localExtra[Strings.decode("", "")] = adWidth
            localExtra[Strings.decode("", "")] = adHeight

            // When no height is configured, an extra entry of -2 is also added.
            if (adInfo.adHeight == 0) {
                localExtra[Strings.decode("", "")] = -2
            }
            setLocalExtra(localExtra)
        }
    }

    val adView: ATNativeAdView by lazy {
        ATNativeAdView(AppContextHolder.context!!)
    }

    var nativeAd :NativeAd? =null

    override fun load2() {
        super.load2()
        nativeLoader.setAdSourceStatusListener(sourceStatusListener)
        nativeLoader.makeAdRequest()
    }

    override fun getEcpm(): Int {
        return getEcpmScaled(nativeLoader.checkAdStatus()?.getATTopAdInfo())
    }

    override fun show(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdShowListener?
    ) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        val mNativeAd =nativeAd
        mNativeAd?.prepare(adView, null)
        // The shared view is detached from any earlier parent so that it can be added again; both
        // branches give the same view.
        val f = if (adView.parent!==null){
            (adView.parent as ViewGroup).removeView(adView)
            adView
        }else{
            adView
        }
        parentView.addView(f,ViewGroup.LayoutParams(-1, -2))
    }

    override fun destroy() {
        super.destroy()
        nativeAd?.destory()
    }

    override fun onAdClicked(atNativeView: ATNativeAdView, atAdInfo: ATAdInfo) {
        reportClick(atAdInfo, GatherEntry.getRequestId(nativeAd))
    }

    override fun onAdImpressed(atNativeView: ATNativeAdView, atAdInfo: ATAdInfo) {
        reportImpression(atAdInfo, GatherEntry.getRequestId(nativeAd))
    }

    override fun onAdVideoStart(atNativeView: ATNativeAdView?) {

    }

    override fun onAdVideoEnd(atNativeView: ATNativeAdView?) {

    }

    override fun onAdVideoProgress(atNativeView: ATNativeAdView?, i: Int) {

        }

    override fun onNativeAdLoadFail(adError: AdError) {
        onLoadFailed(adError.code.toIntOrNull()?:0,adError.desc)
    }

    override fun onNativeAdLoaded() {
        // If the loader returns no ad, no listeners are set and nothing is rendered, but the load
        // is still reported.
        nativeAd =nativeLoader.getNativeAd()
        nativeAd?.setNativeEventListener(this)
        nativeAd?.setDislikeCallbackListener(object :ATNativeDislikeListener{
            override fun onAdCloseButtonClick(p0: ATNativeAdView?, p1: ATAdInfo?) {
                notifyClosed()
            }
        })
        nativeAd?.renderAdContainer(adView,null)
        reportWithContent(nativeLoader.checkAdStatus()?.getATTopAdInfo(), GatherEntry.gather(nativeAd), GatherEntry.getRequestId(nativeAd))

    }

}
