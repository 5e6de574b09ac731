/*
 * Wraps an AnyThink rewarded-video ad for the mediation layer. The constructor builds the ad with
 * this adapter as its listener and a local extra holding slot details. load2 attaches the source
 * status listener and starts loading, and show plays the loaded ad in an activity. The ad's
 * callbacks route load, impression, click, failure and close events to the base adapter's
 * reporting methods. The reward callback goes to a verify callback that must be set before the
 * reward arrives.
 */
package ads.mediation

import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import ads.baidu.AdViewChecks
import app.frequency.AppContextHolder
import app.text.StringDecoder
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.b.w.core.detail.GatherEntry
import org.json.JSONObject

class AnyThinkRewardAdapter(
    adInfo: AdSlotConfig
) : AnyThinkBaseAdapter(adInfo), ATRewardVideoListener, RewardVerifier {

    private var rewardVideoAd: ATRewardVideoAd? = null
    private var rewardVerifyCallback: RewardVerifyCallback? = null

    // Ad slot details handed to the ad network with each request
    private val infoJson: JSONObject by lazy {
        // Built on first access, which happens during init through extrasMap, so
        // AppContextHolder.context must already be non-null when the adapter is constructed or the
        // !! throws.
        JSONObject().apply {
            put(StringDecoder.decode("", ""), AppContextHolder.context!!.packageName)
            put(StringDecoder.decode("", ""), adInfo.slotId)
            put(StringDecoder.decode("", ""), adInfo.platformAdId)
            put(StringDecoder.decode("", ""), AppContextHolder.getConfig().envInfo.adsEnv())
        }
    }

    private val extrasMap: Map<String, Any> by lazy {
        mutableMapOf<String, Any>(StringDecoder.decode("", "") to infoJson.toString())
    }

    init {
        // Prefer the foreground activity, fall back to the application context
        val activity: Context = AppContextHolder.getConfig().activityGetter?.getCurrentActivity()
            ?: AppContextHolder.context!!
        // One ad object is created per adapter and reused by every load2 call until destroy clears
        // it.
        rewardVideoAd = ATRewardVideoAd(activity, adInfo.platformAdId).apply {
            setAdListener(this@AnyThinkRewardAdapter)
            setLocalExtra(extrasMap)
        }
    }

    override fun load2() {
        super.load2()
        // The status listener is attached before each load starts, so this request's source events
        // reach the base adapter.
        rewardVideoAd?.setAdSourceStatusListener(sourceStatusListener)
        rewardVideoAd?.load()
    }

    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        rewardVerifyCallback = onRewardVerifyCallback
    }

    override fun getEcpm(): Int {
        // Reads the top cached ad, so after destroy or with nothing ready, null is passed to the
        // scaling.
        return getEcpmScaled(rewardVideoAd?.checkAdStatus()?.atTopAdInfo).toInt()
    }

    override fun show(activity: Activity, parentView: ViewGroup, showCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        rewardVideoAd?.show(activity)
    }

    override fun destroy() {
        super.destroy()
        rewardVideoAd = null
    }

    override fun onReward(atAdInfo: ATAdInfo) {
        // If no verify callback has been set, the reward event is dropped.
        rewardVerifyCallback?.onRewardVerify()
    }

    override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo) {
        reportImpression(atAdInfo, GatherEntry.getRequestId(rewardVideoAd))
    }

    override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) {
    }

    override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
        notifyClosed()
    }

    override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
        reportClick(atAdInfo, GatherEntry.getRequestId(rewardVideoAd))
    }

    override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo) {
        // A non-numeric error code is reported as 0: "4001" becomes 4001, but "abc" becomes 0.
        reportError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onRewardedVideoAdLoaded() {
        val topAdInfo = rewardVideoAd?.checkAdStatus()?.atTopAdInfo
        reportWithContent(topAdInfo, GatherEntry.gather(rewardVideoAd), GatherEntry.getRequestId(rewardVideoAd))
    }

    override fun onRewardedVideoAdFailed(adError: AdError) {
        onLoadFailed(adError.code.toIntOrNull() ?: 0, adError.desc)
    }
}
