/*
 * Wraps a com.qq.e UnifiedInterstitialAD in full-screen mode behind the shared BaseGdtAd reporting
 * calls. The SDK object is built once in init for the current activity, and this class acts as
 * both its ad listener and its media listener. load2 sets the video options and starts a
 * full-screen load, and show displays the ad in the given activity. SDK callbacks become
 * onLoadFailed, reportExposure, reportClick, notifyClosed, reportReward and reportError, and the
 * empty media callbacks only satisfy the listener interfaces.
 */
package ads.adapter

import ads.baidu.AdViewChecks
import ads.core.FullScreenAd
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
 * @property fullScreenAd UnifiedInterstitialAD?
 */
class FullScreenInterstitialAdapter(adInfo: AdSlotConfig) : BaseGdtAd(adInfo), FullScreenAd,
    UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Null after destroy; the exposure and click callbacks test it, so a released ad reports
     * nothing.
     */
    var fullScreenAd: UnifiedInterstitialAD? = null

    init {
        //初始化
        val activity = AppContextHolder.getConfig().activityGetter?.getCurrentActivity()
        // activityGetter is optional, so the activity can be null here, and it is handed to the
        // SDK as it is.
        fullScreenAd = UnifiedInterstitialAD(activity, adInfo.platformAdId, this)
        fullScreenAd?.setMediaListener(this)
    }

    override fun load2() {
        // Base load bookkeeping runs before the SDK request is issued.
        super.load2()

        // Video plays with sound both in the interstitial and on its detail page.
        val videoOption = VideoOption.Builder()
            .setAutoPlayPolicy(1)
            .setAutoPlayMuted(false)
            .setDetailPageMuted(false)
            .build()
        fullScreenAd?.setVideoOption(videoOption)

        // The result comes back later through onNoAD or the render callbacks, not as a return
        // value.
        fullScreenAd?.loadFullScreenAD()
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        fullScreenAd?.showFullScreenAD(activity)
    }

    override fun destroy() {
        // Base teardown runs first; then the SDK object is destroyed and dropped, so it cannot be
        // shown or reported again.
        super.destroy()
        fullScreenAd?.destroy()
        fullScreenAd = null
    }

    override fun onADReceive() {

    }

    override fun onVideoCached() {

    }

    override fun onNoAD(error: AdError?) {
        // A null error still produces a failure report, with a null code and a null message.
        onLoadFailed(error?.errorCode, error?.errorMsg)
    }

    override fun onADOpened() {

    }

    override fun onADExposure() {
        if (fullScreenAd != null) {
            reportExposure()
        }
    }

    override fun onADClicked() {
        if (fullScreenAd != null) {
            reportClick()
        }
    }

    override fun onADLeftApplication() {
    }

    override fun onADClosed() {
        notifyClosed()
    }

    override fun onRenderSuccess() {
        // Ad data is gathered at render time and passed to reportReward together with the decoded
        // string.
        reportReward(Strings.decode("", ""), GatherEntry.gather(fullScreenAd))
    }

    override fun onRenderFail() {
        // A render failure is reported as an Error7005 rather than as a load failure.
        reportError(Error7005())
    }

    override fun onVideoInit() {

    }

    override fun onVideoLoading() {

    }

    override fun onVideoReady(videoDuration: Long) {

    }

    override fun onVideoStart() {

    }

    override fun onVideoPause() {

    }

    override fun onVideoComplete() {

    }

    override fun onVideoError(error: AdError) {

    }

    override fun onVideoPageOpen() {

    }

    override fun onVideoPageClose() {

    }
}
