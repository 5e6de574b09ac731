/*
 * Loads and shows a rewarded video ad through the openadsdk and passes its events, including
 * granted rewards, to the AdSdkAdapter base and the caller. loadAd sends the request from
 * createAdSlot with this object as the load listener. The SDK then calls either onError, which
 * becomes onLoadFailed, or onRewardVideoCached, which stores the ad and reports the bid. show
 * attaches this object as the interaction listener, so exposure, click, close, playback error and
 * reward events come back here. A reward reaches the caller only through the callback given to
 * setRewardVerifyCallback.
 */
package ad.banner

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import app.errors.Error9002
import app.log.Logger
import app.text.StringDecoder as Strings
import app.frequency.toDoubleOrZero
import ads.baidu.AdViewChecks
import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import java.text.DecimalFormat

class RewardVideoAdapter(adInfo: AdSlotConfig) : AdSdkAdapter(adInfo),
    TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener,
    RewardVerifier {

    var rewardVideoAd: TTRewardVideoAd? = null
    var onRewardVerifyCallback: RewardVerifyCallback? = null

    /**
     * If no callback has been set when onRewardArrived fires, the valid reward is not passed on to
     * anyone.
     */
    override fun setRewardVerifyCallback(rewardVerifyCallback: RewardVerifyCallback) {
        this.onRewardVerifyCallback = rewardVerifyCallback
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        // Attaching the listener before showing is what routes show, click, close, error and
        // reward events to this adapter; without a cached ad neither call runs.
        rewardVideoAd?.apply { setRewardAdInteractionListener(this@RewardVideoAdapter) }
        rewardVideoAd?.showRewardVideoAd(activity)
    }

    override fun createAdSlot(): AdSlot {
        //创建广告请求参数
        return AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            .setOrientation(1)//表示期望的视频播放方向
            .setMediationAdSlot(MediationAdSlot.Builder()
                .setMuted(false)
                .setVolume(0.7f)
                .setBidNotify(true)
                .build())
            .build()
    }

    override fun loadAd() {
        adNative.loadRewardVideoAd(createAdSlot(), this)
    }

    override fun destroy() {
        super.destroy()
        // Runs after super.destroy; clearing the field makes a later show do nothing.
        rewardVideoAd?.mediationManager?.destroy()
        rewardVideoAd = null
    }

    override fun onAdClose() {
        notifyClosed()
    }

    override fun onAdShow() {
        rewardVideoAd?.apply {
            // Logs the gathered ad details, then reports exposure with the shown ecpm times 100
            // before formatting, so ecpm 3.2 becomes 320.0 and a missing ecpm gives 0.0.
            Logger.withTag(Strings.decode("", "")).d(Strings.decode("", "") + GatherEntry.gather(rewardVideoAd))
            reportExposure(mapSdkNameToId(mediationManager?.showEcpm?.sdkName ?: ""),
                mediationManager?.showEcpm?.slotId,
                DecimalFormat(Strings.decode("", "")).format(((mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0)* 100)))
        }
        logEcpmInfo(rewardVideoAd?.mediationManager?.showEcpm)
    }

    override fun onAdVideoBarClick() {
        rewardVideoAd?.apply {
            reportClick(mapSdkNameToId(mediationManager?.showEcpm?.sdkName ?: ""),
                mediationManager?.showEcpm?.slotId,
                DecimalFormat(Strings.decode("", "")).format(((mediationManager?.showEcpm?.ecpm?.toDoubleOrZero() ?: 0.0)* 100)))
        }
    }

    override fun onError(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    /**
     * Only a valid reward is forwarded, and rewardType and extraInfo are not used; an invalid
     * reward leads to no call at all.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        if (isRewardValid) {
            onRewardVerifyCallback?.onRewardVerify()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?) {
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
    }

    @Deprecated("Deprecated in Java")
    override fun onRewardVideoCached() {
    }

    override fun onSkippedVideo() {
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
        // Playback failures go to reportError, separate from the load failure path that onError
        // feeds into onLoadFailed.
        reportError(Error9002())
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
        rewardVideoAd = ad
        // rewardVideoAd was just set to ad, so both gather calls describe the same ad.
        reportBidResult(GatherEntry.gatherTTValue(ad), GatherEntry.gather(rewardVideoAd))
    }
}
