/*
 * Adapts a com.qq.e SplashAD to BaseGdtAd as a SplashScreenAd: the ad is fetched first and later
 * shown inside a container the caller supplies. The fourth SplashAD argument is the duration
 * parsed from the slot's extra data, or 5000 when there is none. Errors are routed by state: in
 * state 3 they go to reportError, and in any other state to onLoadFailed. notifyClosed is called
 * both on dismissal and when the countdown tick reaches zero.
 */
package ads.adapter

import ads.baidu.AdViewChecks
import ads.core.SplashScreenAd
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import app.ads.PlatformAd
import app.ads.parsePlatformAd
import app.frequency.AppContextHolder
import app.text.StringDecoder as Strings
import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * 开屏广告
 * @property splashAd SplashAD?
 */
class SplashAdapter(adInfo: AdSlotConfig) : BaseGdtAd(adInfo), SplashScreenAd, SplashADListener {

    var splashAd: SplashAD? = null
    /**
     * Nullable; when it or its duration is null, the constructor gets 5000.
     */
    val platformAd: PlatformAd? = adInfo.extra.parsePlatformAd()

    init {
        // context!! throws if AppContextHolder has no context at construction time.
        splashAd = SplashAD(AppContextHolder.context!!, adInfo.platformAdId, this, platformAd?.duration ?: 5000)
    }

    override fun load2() {
        super.load2()
        // Fetches without displaying; display waits for show.
        splashAd?.fetchAdOnly()
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        // The splash is placed into parentView; the activity is only checked, not used for
        // display.
        splashAd?.showAd(parentView)
    }

    override fun destroy() {
        super.destroy()
        splashAd = null
    }

    override fun onADDismissed() {
        notifyClosed()
    }

    override fun onNoAD(error: AdError?) {
        // State 3 sends the error to reportError, and any other state treats it as a failed load.
        if (state == 3) {
            reportError(error?.errorCode, error?.errorMsg)
        } else {
            onLoadFailed(error?.errorCode, error?.errorMsg)
        }
    }

    override fun onADPresent() {
        if (splashAd != null) {
            reportExposure()
        }
    }

    override fun onADClicked() {
        if (splashAd != null) {
            reportClick()
        }
    }

    override fun onADTick(millisUntilFinished: Long) {
        // Only a tick of exactly 0 closes the ad here, so notifyClosed can be reached from this
        // path and from onADDismissed.
        if (millisUntilFinished == 0L) {
            notifyClosed()
        }
    }

    override fun onADExposure() {

    }

    override fun onADLoaded(expireTimestamp: Long) {
        // A successful load is reported through reportReward without any gathered data.
        reportReward(Strings.decode("", ""))
        GatherEntry.gather(splashAd)
    }
}
