/*
 * Wraps a NativeUnifiedAD request as an ad unit that loads raw ad data and builds its own view.
 * load2 asks for one item. onADLoaded keeps the first item, registers this object for its events
 * and reports with gathered extras. show asks NativeAdFactory for an adapter keyed by the
 * customModelAlias parsed from the slot's extra JSON, then adds the view that adapter creates to
 * the caller's container.
 */
package ads.adapter

import ads.core.AdReportable
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig

import ads.baidu.AdViewChecks

import app.ads.fromJson
import app.frequency.AppContextHolder
import app.errors.EmptyResultError
import app.nativead.NativeAdFactory
import app.text.StringDecoder as Strings

import android.app.Activity
import android.view.ViewGroup

import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class UnifiedNativeAd(adInfo: AdSlotConfig): BaseGdtAd(adInfo), NativeADUnifiedListener, NativeADEventListener,
    AdReportable {
    var unifiedAd: NativeUnifiedAD? = null
    /**
     * Set in onADLoaded. show dereferences it with !!, so show must follow a successful load or it
     * throws.
     */
    var nativeData: NativeUnifiedADData? = null

    init {
        // Requires AppContextHolder.context to be non-null at construction, or the !! throws.
        unifiedAd = NativeUnifiedAD(AppContextHolder.context!!,adInfo.platformAdId,this)
    }

    override fun load2() {
        super.load2()
        unifiedAd?.loadData(1)
    }

    override fun show(activity:Activity, parentView: ViewGroup, showListener: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)

        // If fromJson yields null, a null alias is passed to the factory.
        val container = NativeAdFactory.createAdapter(fromJson(adInfo.extra)?.customModelAlias,nativeData!!)


        parentView.addView(container?.createView(activity), ViewGroup.LayoutParams(-1,-2))
    }



    override fun destroy() {
        super.destroy()
        // Releases the loaded ad data before the loader reference is dropped.
        nativeData?.destroy()
        unifiedAd = null
    }





    override fun onADClicked() {
        reportClick()
    }

    /**
     * Errors from the ad data's events take the same onLoadFailed path as load failures.
     */
    override fun onADError(error: AdError?) {
        onLoadFailed(error?.errorCode,error?.errorMsg)
    }

    override fun onADExposed() {
        reportExposure()
    }

    override fun onADStatusChanged() {

    }

    override fun onADLoaded(dataList: MutableList<NativeUnifiedADData>?) {
       // A null or empty list counts as a load failure, and the method returns before nativeData
       // is set.
       if (dataList.isNullOrEmpty()) {
            return onLoadFailed(EmptyResultError())
        }

        nativeData = dataList[0]
        // Registering this object as the event listener lets the click, exposure and error
        // callbacks above receive the item's events.
        nativeData?.setNativeAdEventListener(this)
        reportReward(Strings.decrypt("", ""), extras = GatherEntry.gather(nativeData))
    }

    override fun onNoAD(error: AdError?) {
        onLoadFailed(error?.errorCode,error?.errorMsg)
    }

    override fun onActivityResume() {
        // Forwards the activity resume to the loaded ad data, if there is any.
        nativeData?.resume()
    }


}
