package topon

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.splash.SplashAD

/** For a TopOn ad type: the SDK ad classes each network (firm id) may hold. */
object TopOnNetworkClassMap {

    private const val GDT = 8
    private const val BAIDU = 22
    private const val KUAISHOU = 28

    @JvmStatic
    fun classesFor(adType: Int): HashMap<Int, List<Class<*>>> = when (adType) {
        1 -> hashMapOf(
            GDT to listOf(RewardVideoAD::class.java),
            BAIDU to listOf(RewardVideoAd::class.java),
            KUAISHOU to listOf(KsRewardVideoAd::class.java)
        )
        3 -> hashMapOf(
            GDT to listOf(UnifiedInterstitialAD::class.java),
            BAIDU to listOf(ExpressInterstitialAd::class.java, FullScreenVideoAd::class.java),
            KUAISHOU to listOf(KsInterstitialAd::class.java, KsFullScreenVideoAd::class.java)
        )
        4 -> hashMapOf(
            GDT to listOf(SplashAD::class.java),
            BAIDU to listOf(SplashAd::class.java),
            KUAISHOU to listOf(KsSplashScreenAd::class.java)
        )
        else -> hashMapOf()
    }
}
