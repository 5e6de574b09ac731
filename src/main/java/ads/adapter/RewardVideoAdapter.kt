/*
 * Adapts a com.qq.e RewardVideoAD to BaseGdtAd and to RewardVerifier, so a caller can be told when
 * a reward is earned. init builds the SDK object from the application context, load2 loads it, and
 * show plays it in an activity. onADLoad calls reportReward with gathered ad data. Show and click
 * events report exposure and clicks while the ad is held, onReward forwards to the registered
 * callback, and onError becomes a load failure.
 */
package ads.adapter

import ads.baidu.AdViewChecks
import BelteRix.AdSlotConfig
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import app.frequency.AppContextHolder
import app.text.StringDecoder as Strings
import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import BelteRix.AdShowListener

/**
 * 激励视频广告
 * @property rewardVideoAd RewardVideoAD?
 */
class RewardVideoAdapter(adInfo: AdSlotConfig) : BaseGdtAd(adInfo), RewardVideoADListener, RewardVerifier {

    var rewardVideoAd: RewardVideoAD? = null
    /**
     * Set by setRewardVerifyCallback; a reward that arrives before it is set is not forwarded.
     */
    private var rewardVerifyCallback: RewardVerifyCallback? = null

    init {
        // context!! throws if AppContextHolder has no context yet, so this adapter must be built
        // after that context is set.
        rewardVideoAd = RewardVideoAD(AppContextHolder.context!!, adInfo.platformAdId, this)
    }

    override fun load2() {
        super.load2()
        rewardVideoAd?.loadAD()
    }
    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        rewardVerifyCallback = onRewardVerifyCallback
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        rewardVideoAd?.showAD(activity)
    }

    override fun destroy() {
        super.destroy()
        // Only the reference is dropped; once it is null, onADShow and onADClick stop reporting.
        rewardVideoAd = null
    }

    override fun onADLoad() {
        // A successful load, not an exposure, triggers reportReward here, with data gathered from
        // the loaded ad.
        reportReward(Strings.decode("", ""),
            GatherEntry.gather(rewardVideoAd)
        )
    }

    override fun onVideoCached() {

    }

    override fun onADShow() {
        if (rewardVideoAd != null) {
            reportExposure()
        }
    }

    override fun onADExpose() {

    }

    override fun onReward(map: Map<String, Any>) {
        // The SDK's reward map is not passed on; the callback only learns that a reward happened.
        if (rewardVerifyCallback != null) {
            rewardVerifyCallback!!.onRewardVerify()
        }
    }

    override fun onADClick() {
        if (rewardVideoAd != null) {
            reportClick()
        }
    }

    override fun onVideoComplete() {

    }

    override fun onADClose() {
        notifyClosed()
    }

    override fun onError(error: AdError?) {
        onLoadFailed(error?.errorCode, error?.errorMsg)
    }
}
