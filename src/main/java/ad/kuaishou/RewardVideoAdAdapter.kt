/*
 * Requests one Kuaishou reward video, keeps the first ad returned and plays it full screen, with
 * this adapter as both load and interaction listener. load2 must succeed before show has any
 * effect. A RewardVerifyCallback set beforehand is told when the SDK confirms the reward. Click,
 * exposure and load-success reports carry the ad's ecpm multiplied by 100.
 */
package ad.kuaishou

import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import app.errors.NoAdError
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig

class RewardVideoAdAdapter(adInfo: AdSlotConfig) : KsAdapterBase(adInfo), KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener, RewardVerifier {

    private var rewardVideoAd: KsRewardVideoAd? = null
    /**
     * Optional. While it is unset, the SDK's reward confirmation goes nowhere.
     */
    private var rewardVerifyCallback: RewardVerifyCallback? = null

    override fun load2() {
        super.load2()
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(scene, this)
    }

    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        this.rewardVerifyCallback = onRewardVerifyCallback
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        rewardVideoAd?.showRewardVideoAd(activity, KsVideoPlayConfig.Builder().build())
    }

    override fun onAdClicked() {
        reportClick(formatEcpm(100 * (rewardVideoAd?.ecpm ?: 0)))
    }

    override fun onError(p0: Int, p1: String?) {
        onLoadFailed(p0, p1)
    }

    override fun onExtraRewardVerify(p0: Int) {
    }

    /**
     * Closure is signalled when the ad page goes away, not when playback ends.
     */
    override fun onPageDismiss() {
        notifyClosed()
    }

    override fun onRewardStepVerify(p0: Int, p1: Int) {
    }

    /**
     * The SDK's no-argument form does nothing. Only the map overload below reaches the callback.
     */
    override fun onRewardVerify() {
    }

    override fun onRewardVideoAdLoad(p0: MutableList<KsRewardVideoAd>?) {
        if (p0.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
        } else {
            // The break ends the loop after the first ad, so any others are ignored.
            for (ksRewardVideoAd in p0) {
                rewardVideoAd = ksRewardVideoAd
                rewardVideoAd?.setRewardAdInteractionListener(this)
                reportReward(formatEcpm(100 * (rewardVideoAd?.ecpm ?: 0)))
                break
            }
        }
    }

    override fun onRewardVideoResult(p0: MutableList<KsRewardVideoAd>?) {
    }

    override fun onVideoPlayEnd() {
    }

    override fun onVideoPlayError(p0: Int, p1: Int) {
    }

    override fun onVideoPlayStart() {
        // Exposure counts from the start of playback. An ecpm of 30 becomes 3000, or 0 if no ad is
        // held.
        reportExposure(formatEcpm(100 * (rewardVideoAd?.ecpm ?: 0)))
    }

    override fun onVideoSkipToEnd(p0: Long) {
    }

    override fun onRewardVerify(p0: MutableMap<String, Any>?) {
        rewardVerifyCallback?.onRewardVerify()
    }
}
