/*
 * Adapts a com.qq.e UnifiedInterstitialAD in ordinary interstitial mode to BaseGdtAd, and lets
 * callers close it through AdCloseable. init creates the SDK object for the current activity, with
 * this class as its ad and media listener. load2 sets the video options and calls loadAD, and show
 * displays the ad in the given activity. When an ad is received, its gathered data is cached in
 * gatherResult and later passed to reportReward once rendering succeeds. The other callbacks
 * become onLoadFailed, reportExposure, reportClick, notifyClosed and reportError, and destroy
 * releases the SDK object and nulls it.
 */
package ads.adapter

import ads.baidu.AdViewChecks
import BelteRix.AdCloseable
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import app.errors.Error7005
import app.frequency.AppContextHolder
import app.text.StringDecoder as Strings
import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

/**
 * 插屏广告
 * @property interstitialAd UnifiedInterstitialAD?
 */
class InterstitialAdapter(adInfo: AdSlotConfig) : BaseGdtAd(adInfo), AdCloseable,
    UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Null after destroy; the exposure and click callbacks test it, so nothing is reported for a
     * released ad.
     */
    var interstitialAd: UnifiedInterstitialAD? = null
    /**
     * Written in onADReceive and read in onRenderSuccess; it is still null if a render success
     * arrives before any ad was received.
     */
    var gatherResult: Map<*, *>? = null
    init {
        //初始化
        val activity = AppContextHolder.getConfig().activityGetter?.getCurrentActivity()
        // The activity can be null when no activityGetter is configured, and it is passed to the
        // SDK unchanged.
        interstitialAd = UnifiedInterstitialAD(
            activity, adInfo.platformAdId, this
        )
        interstitialAd?.setMediaListener(this)
    }

    override fun load2() {
        super.load2()
        val videoOption = VideoOption.Builder()
            .setAutoPlayPolicy(1)
            .setAutoPlayMuted(false)
            .setDetailPageMuted(false)
            .build()
        interstitialAd?.setVideoOption(videoOption)
        // This calls loadAD rather than the full-screen load; the outcome arrives through
        // onADReceive, onNoAD and the render callbacks.
        interstitialAd?.loadAD()
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        interstitialAd?.show(activity)
    }

    override fun close() {
        // Only closes the shown ad; interstitialAd is kept, so destroy is still needed to release
        // it.
        interstitialAd?.close()
    }

    override fun destroy() {
        super.destroy()
        // Base teardown runs before the SDK object is destroyed and its reference is dropped.
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onVideoInit() {

    }

    override fun onADExposure() {
        if (interstitialAd != null) {
            reportExposure()
        }
    }

    override fun onVideoStart() {

    }

    override fun onVideoPageClose() {

    }

    override fun onADReceive() {
        // The data is captured on receipt, so it is ready when onRenderSuccess fires.
        gatherResult = GatherEntry.gather(interstitialAd)
    }

    override fun onVideoComplete() {

    }

    override fun onVideoCached() {

    }

    override fun onNoAD(error: AdError?) {
        onLoadFailed(error?.errorCode, error?.errorMsg)
    }

    override fun onVideoPause() {

    }

    override fun onVideoReady(videoDuration: Long) {

    }

    override fun onVideoPageOpen() {

    }

    override fun onADOpened() {

    }

    override fun onVideoError(error: AdError) {

    }

    override fun onVideoLoading() {

    }

    override fun onADLeftApplication() {

    }

    override fun onADClicked() {
        if (interstitialAd != null) {
            reportClick()
        }
    }

    override fun onADClosed() {
        notifyClosed()
    }

    override fun onRenderSuccess() {
        // Uses the cached gather data instead of gathering again at render time.
        reportReward(Strings.decode("", ""), gatherResult)
    }

    override fun onRenderFail() {
        // A render failure is reported as an Error7005, separate from the onNoAD load-failure
        // path.
        reportError(Error7005())
    }
}
