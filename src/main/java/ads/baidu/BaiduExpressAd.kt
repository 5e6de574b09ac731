/*
 * Loads one Baidu express ad for a slot, renders it, and puts its view into a caller's container.
 * load2 asks the lazily created native manager for ads. onNativeLoad keeps the first response,
 * registers this object for its interaction callbacks, reports its ecpm and starts rendering. show
 * moves the stored response's view into the given parent. The click and exposure callbacks report
 * ecpm values scaled by 100.
 */
package ads.baidu

import adcore.AdInitializer
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import app.errors.Error7003
import app.frequency.AppContextHolder
import app.text.StringDecoder

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.RequestParameters

class BaiduExpressAd(adInfo: AdSlotConfig) : BaiduBaseAd(adInfo), AdInitializer,
    BaiduNativeManager.ExpressAdListener, ExpressResponse.ExpressInteractionListener {


    /**
     * Created on first load; it throws if AppContextHolder.context is null at that point.
     */
    val nativeManager by lazy { BaiduNativeManager(AppContextHolder.context!!, adInfo.platformAdId) }
    var expressResponse: ExpressResponse? = null
    override fun load2() {
        super.load2()
        val params = RequestParameters.Builder().downloadAppConfirmPolicy(2).build()
        nativeManager.loadExpressAd(params, this)
    }

    // 以下三个通用回调
    override fun onNativeFail(i: Int, s: String?, expressResponse: ExpressResponse?) {
        onLoadFailed(i,s)
    }

    override fun onNativeLoad(list: MutableList<ExpressResponse>?) {
        if (!list.isNullOrEmpty()) {
            val response = list.first()
            expressResponse = response
            response.setInteractionListener(this)
            // ecpmLevel is parsed as a float and multiplied by 100, so "1.5" reports "150.0"; a
            // missing or unparsable value reports "0.0".
            reportReward(((expressResponse?.ecpmLevel?.toFloatOrNull() ?: 0f) * 100).toString())
            expressResponse!!.render()
        }else{
            onLoadFailed(Error7003())
        }
    }

    override fun onNoAd(i: Int, s: String?, expressResponse: ExpressResponse?) {
        onLoadFailed(Error7003())
    }


    override fun show(
        activity: Activity,
        parentView: ViewGroup,
        callback: AdShowListener?
    ) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        val expressAdView = expressResponse?.expressAdView
        // A view can have only one parent, so it is removed from any earlier container before it
        // is added here.
        if (expressAdView?.parent != null) {
            (expressAdView.parent as ViewGroup).removeView(expressAdView)
        }
        // Width matches the parent (-1) and height wraps the content (-2).
        parentView.addView(expressAdView, ViewGroup.LayoutParams(-1, -2))
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onVideoDownloadFailed() {
    }

    override fun onAdClick() {
        // An empty or missing ecpmLevel reports the decoded fallback string; otherwise the report
        // is the value times 100, the same as on exposure.
        val reportEcpm = if (expressResponse?.ecpmLevel.isNullOrEmpty()) StringDecoder.decode(
            "",
            ""
        ) else {
            ((expressResponse?.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportClick(reportEcpm)
    }

    override fun onLpClosed() {
    }

    override fun onAdUnionClick() {
    }

    override fun onAdExposed() {
        val reportEcpm = if (expressResponse?.ecpmLevel.isNullOrEmpty()) StringDecoder.decode(
            "",
            ""
        ) else {
            ((expressResponse?.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportExposure(reportEcpm)
    }

    override fun onAdRenderSuccess(view: View?, p1: Float, p2: Float) {
    }

    override fun onAdRenderFail(view: View?, p1: String?, p2: Int) {
        reportError(p2, p1)
    }
}
