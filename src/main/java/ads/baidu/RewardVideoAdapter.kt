/*
 * Adapts the Baidu rewarded video SDK object to BaiduBaseAd and RewardVerifier. The SDK object
 * takes this adapter as its listener when it is built, so load2 only starts the load. Callbacks
 * become reward, exposure, click, failure and close reports, each priced as the ECPM level times
 * 100. A positive reward check goes to the callback stored by setRewardVerifyCallback.
 */
package ads.baidu

import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import app.frequency.AppContextHolder
import app.text.StringDecoder
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.RewardVideoAd

/**
 * 百度 激励视频
 */
internal class RewardVideoAdapter(adInfo: AdSlotConfig) :
    BaiduBaseAd(adInfo),
    RewardVerifier,
    RewardVideoAd.RewardVideoAdListener {

    /**
     * Stays null until setRewardVerifyCallback runs, so a verification that arrives earlier is
     * dropped.
     */
    private var rewardVerifyCallback: RewardVerifyCallback? = null

    private val adLazy = lazy {
        RewardVideoAd(AppContextHolder.context!!, adInfo.platformAdId, this)
    }
    private val ad: RewardVideoAd by adLazy

    override fun setRewardVerifyCallback(onRewardVerify: RewardVerifyCallback) {
        rewardVerifyCallback = onRewardVerify
    }

    override fun load2() {
        super.load2()
        ad.load()
    }

    override fun show(activity: Activity, parentView: ViewGroup, showCallback: AdShowListener?) {
        ad.show()
    }

    override fun onAdLoaded() {
        // an empty ECPM level counts as 0
        val ecpmLevel = (ad.ecpmLevel?.toFloatOrNull() ?: 0f) * 100
        // For example, a level of "2.5" becomes 250.0 and is reported as "250.0". An unparsable
        // level reports "0.0".
        reportReward(ecpmLevel.toString())
    }

    /**
     * This callback gives no error code, so -1 is passed as the code.
     */
    override fun onAdFailed(p0: String?) = onLoadFailed(-1, p0)
    override fun onVideoDownloadSuccess() {}
    override fun onVideoDownloadFailed() {}

    override fun onAdShow() {
        val ecpm = if (ad.ecpmLevel.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else {
            ((ad.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportExposure(ecpm)
    }

    override fun onAdClick() {
        val ecpm = if (ad.ecpmLevel.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else {
            ((ad.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportClick(ecpm)
    }

    override fun onAdSkip(p0: Float) {}
    override fun onAdClose(p0: Float) = notifyClosed()
    override fun playCompletion() {}
    override fun onRewardVerify(p0: Boolean) {
        // Only a passed check reaches the callback. A failed one is ignored.
        if (p0) rewardVerifyCallback?.onRewardVerify()
    }
}
