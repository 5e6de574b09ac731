/*
 * Loads one Kuaishou feed ad, places its view in a host container, and reports reward, click and
 * exposure events with the ad's eCPM. load2 requests the ad with the scene, whose ad count is set
 * to 1. The SDK then calls onFeedAdLoad or onError. A loaded ad gets this object as its
 * interaction listener, so onAdClicked and onAdShow fire from it. show relies on feedAd, so it
 * must come after a successful load.
 */
package ad.kuaishou

import adcore.AdDislikeListener
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import ads.baidu.AdViewChecks
import app.errors.NoAdError
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

class KsFeedAdapter(
    adInfo: AdSlotConfig
): KsAdapterBase(adInfo), AdDislikeListener, KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener {
    private var feedAd: KsFeedAd? = null

    override fun onDislikeClicked() {
        notifyClosed()
    }

    override fun onFeedAdLoad(data: MutableList<KsFeedAd>?) {
        // A null or empty list counts as no fill.
        if (data.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
        } else {
            // Only the first ad is kept, because the loop breaks after one pass.
            for (ad in data) {
                feedAd = ad
                feedAd?.setAdInteractionListener(this)
                // The eCPM is multiplied by 100 before formatting, so an eCPM of 12 is reported as
                // "1200", and a null eCPM is reported as "0".
                reportReward(formatEcpm((feedAd?.ecpm ?: 0) * 100))
                break
            }
        }
    }

    override fun onError(code: Int, message: String?) {
        onLoadFailed(code, message)
    }

    override fun load2() {
        super.load2()
        KsAdSDK.getLoadManager()?.loadConfigFeedAd(scene, this)
    }

    override fun show(
        activity: Activity,
        adContainer: ViewGroup,
        interactionListener: AdShowListener?
    ) {
        AdViewChecks.checkShowArgs(
            "",
            "",
            activity,
            "",
            "",
            adContainer
        )
        val feedView = feedAd?.getFeedView(activity)
        // A cached feed view may still be attached from an earlier show. A view can have only one
        // parent, so it is detached before being added here.
        if (feedView?.getParent() != null) {
            val parent = feedView.parent as ViewGroup
            parent.removeView(feedView)
        }
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        adContainer.addView(feedView, layoutParams)
    }

    override fun configureBuilder(builder: KsScene.Builder): KsScene.Builder {
        return builder.adNum(1)
    }

    override fun onAdClicked() {
        reportClick(formatEcpm((feedAd?.ecpm ?: 0) * 100))
    }

    override fun onAdShow() {
        reportExposure(formatEcpm((feedAd?.ecpm ?: 0) * 100))
    }

    override fun onDownloadTipsDialogDismiss() {
    }

    override fun onDownloadTipsDialogShow() {
    }
}
