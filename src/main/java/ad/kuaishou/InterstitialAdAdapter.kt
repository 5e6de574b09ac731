/*
 * Requests one Kuaishou interstitial through the SDK load manager, keeps the first ad returned and
 * shows it full screen. The adapter is its own load and interaction listener, so results and user
 * events come back into these callbacks. show does nothing until a load has succeeded. close
 * searches the ad's fields by reflection for its dialog.
 */
package ad.kuaishou

import BelteRix.AdCloseable
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import app.errors.NoAdError
import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig

class InterstitialAdAdapter(adInfo: AdSlotConfig) : KsAdapterBase(adInfo), AdCloseable,
    KsLoadManager.InterstitialAdListener, KsInterstitialAd.AdInteractionListener {

    /**
     * Set only in onInterstitialAdLoad. While it is null, show and close do nothing and the
     * reports use an ecpm of 0.
     */
    private var interstitialAd: KsInterstitialAd? = null

    override fun load2() {
        super.load2()
        // If the SDK gives no load manager, no request is made and no callback follows.
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, this)
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        interstitialAd?.showInterstitialAd(activity, KsVideoPlayConfig.Builder().build())
    }

    override fun close() {
        interstitialAd?.let {
            // Dismiss the first Dialog found among the ad's fields.
            var dialog: Dialog? = null
            // Each field is opened for access. A field that throws on read is logged and skipped.
            // If no field holds a Dialog, nothing is dismissed.
            for (field in allFields(it)) {
                field.isAccessible = true
                try {
                    val value = field[it]
                    if (value is Dialog) {
                        dialog = value
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            dialog?.dismiss()
        }
    }

    override fun onAdClicked() {
        // An ecpm of 25 reaches formatEcpm as 2500.
        reportClick(formatEcpm(100 * (interstitialAd?.ecpm ?: 0)))
    }

    override fun onAdClosed() {
        notifyClosed()
    }

    override fun onAdShow() {
        reportExposure(formatEcpm(100 * (interstitialAd?.ecpm ?: 0)))
    }

    override fun onError(p0: Int, p1: String?) {
        onLoadFailed(p0, p1)
    }

    override fun onInterstitialAdLoad(p0: MutableList<KsInterstitialAd>?) {
        if (p0.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
        } else {
            // The break keeps only the first ad. The listener is attached so its clicks and shows
            // reach this adapter.
            for (ksInterstitialAd in p0) {
                interstitialAd = ksInterstitialAd
                interstitialAd?.setAdInteractionListener(this)
                reportReward(formatEcpm(100 * (interstitialAd?.ecpm ?: 0)))
                break
            }
        }
    }

    override fun onPageDismiss() {
    }

    override fun onRequestResult(p0: Int) {
    }

    override fun onSkippedAd() {
    }

    override fun onVideoPlayEnd() {
    }

    override fun onVideoPlayError(p0: Int, p1: Int) {
    }

    override fun onVideoPlayStart() {
    }
}
