/*
 * Adapts an AnyThink interstitial to the app's ad slot contract. The init block creates the
 * ATInterstitial for the slot's platform id with this object as its listener, and load2 adds the
 * source status listener before loading. SDK callbacks feed the base adapter's reporting: a load
 * reports content and request id, a show records currentAdInfo and reports an impression, and
 * clicks and closes are forwarded. close relies on that recorded info to find and dismiss the
 * underlying network ad.
 */
package ads.mediation

import ads.baidu.AdViewChecks
import BelteRix.AdCloseable
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import app.frequency.AppContextHolder
import app.log.Logger
import app.text.StringDecoder as Strings
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup

class TopOnInterstitialAd(adInfo: AdSlotConfig) : AnyThinkBaseAdapter(adInfo), AdCloseable,
    ATInterstitialListener {

    @JvmField
    var interstitialAd: ATInterstitial? = null
    override fun load2() {
        super.load2()
        // Null-safe calls make loading a no-op once onActivityDestroy has cleared interstitialAd.
        interstitialAd?.let {
            it.setAdSourceStatusListener(sourceStatusListener)
        }
        interstitialAd?.load()
    }

    override fun getEcpm(): Int {
        run {
            val atAdStatusInfo = interstitialAd?.checkAdStatus()
            val atTopAdInfo = atAdStatusInfo?.atTopAdInfo
            // With no ad object, getEcpmScaled receives null and decides what that yields.
            return getEcpmScaled(atTopAdInfo)
        }
    }

    override fun show(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdShowListener?
    ) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        interstitialAd?.show(activity)
    }

    override fun close() {
        // Does nothing unless the base adapter's state equals 4.
        if (state == 4) {
            currentAdInfo?.run {
                GatherEntry.getRealAdFromTopon(this)?.let { rawAdPair ->
                    when (rawAdPair.first as Int?) {
                        8 -> {
                            (rawAdPair.second as? UnifiedInterstitialAD)?.close()
                        }

                        28 -> {
                            rawAdPair.second?.let { pagFlexibleAd ->
                                // The ad object holds its dialog in a field; take the first one found.
                                val fields = allFields(pagFlexibleAd)
                                var dialog: Dialog? = null
                                for (field in fields) {
                                    // Needed to read private fields; a failing read is logged and
                                    // the scan moves on to the next field.
                                    field.isAccessible = true
                                    try {
                                        val fieldValue = field.get(pagFlexibleAd)
                                        if (fieldValue is Dialog) {
                                            dialog = fieldValue
                                            break
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // If no Dialog field was found, nothing is dismissed.
                                dialog?.dismiss()
                            }
                        }

                        else -> {
                            AppContextHolder.config.activityGetter?.getCurrentActivity()?.finish()
                        }
                    }
                }
            }
        }

    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        // Later load, show and eCPM calls then skip the SDK object.
        interstitialAd = null
    }

    init {
        // Prefers the current activity as context, falling back to the application context when
        // none is available.
        interstitialAd = ATInterstitial(
            AppContextHolder.config.activityGetter?.getCurrentActivity() ?: AppContextHolder.context!!,
            adInfo.platformAdId
        )
        interstitialAd?.setAdListener(this)
    }

    @JvmField
    var currentAdInfo: ATAdInfo? = null

    override fun onInterstitialAdClicked(adInfo: ATAdInfo) {
        reportClick(adInfo, GatherEntry.getRequestId(interstitialAd))
    }

    override fun onInterstitialAdClose(adInfo: ATAdInfo) {
        notifyClosed()
    }

    override fun onInterstitialAdLoadFail(adError: AdError) {
        // A non-numeric error code is reported as 0.
        onLoadFailed(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onInterstitialAdLoaded() {
        val atAdStatusInfo = interstitialAd?.checkAdStatus()
        val atTopAdInfo = atAdStatusInfo?.atTopAdInfo
        reportWithContent(atTopAdInfo,GatherEntry.gather(interstitialAd),GatherEntry.getRequestId(interstitialAd))
    }

    override fun onInterstitialAdShow(adInfo: ATAdInfo) {
        // Recorded before the impression report so that close can later locate the raw ad.
        currentAdInfo = adInfo
        Logger.withTag(Strings.decode("", "")).log(adInfo.toString())
        reportImpression(adInfo, GatherEntry.getRequestId(interstitialAd))
    }

    override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo) {
    }

    override fun onInterstitialAdVideoError(adError: AdError) {
        reportError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onInterstitialAdVideoStart(adInfo: ATAdInfo) {
    }
}
