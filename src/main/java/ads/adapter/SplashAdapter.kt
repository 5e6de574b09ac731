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
    val platformAd: PlatformAd? = adInfo.extra.parsePlatformAd()

    init {
        splashAd = SplashAD(AppContextHolder.context!!, adInfo.platformAdId, this, platformAd?.duration ?: 5000)
    }

    override fun doLoad() {
        super.doLoad()
        splashAd?.fetchAdOnly()
    }

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
        splashAd?.showAd(parentView)
    }

    override fun destroy() {
        super.destroy()
        splashAd = null
    }

    override fun onADDismissed() {
        notifyAdClosed()
    }

    override fun onNoAD(error: AdError?) {
        if (binding == 3) {
            notifyBindingError(error?.errorCode, error?.errorMsg)
        } else {
            notifyAdError(error?.errorCode, error?.errorMsg)
        }
    }

    override fun onADPresent() {
        if (splashAd != null) {
            notifyExposed()
        }
    }

    override fun onADClicked() {
        if (splashAd != null) {
            notifyClicked()
        }
    }

    override fun onADTick(millisUntilFinished: Long) {
        if (millisUntilFinished == 0L) {
            notifyAdClosed()
        }
    }

    override fun onADExposure() {

    }

    override fun onADLoaded(expireTimestamp: Long) {
        notifyEvent(Strings.decode("", ""))
        GatherEntry.gather(splashAd)
    }
}
