package topon;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** For a TopOn ad type: the SDK ad classes each network (firm id) may hold. */
public class TopOnNetworkClassMap {

    private static final int GDT = 8;
    private static final int BAIDU = 22;
    private static final int KUAISHOU = 28;

    public static HashMap<Integer, List<Class>> classesFor(int adType) {
        HashMap<Integer, List<Class>> map = new HashMap<>();
        switch (adType) {
            case 1:
                map.put(GDT, Arrays.<Class>asList(RewardVideoAD.class));
                map.put(BAIDU, Arrays.<Class>asList(RewardVideoAd.class));
                map.put(KUAISHOU, Arrays.<Class>asList(KsRewardVideoAd.class));
                break;
            case 3:
                map.put(GDT, Arrays.<Class>asList(UnifiedInterstitialAD.class));
                map.put(BAIDU, Arrays.<Class>asList(ExpressInterstitialAd.class, FullScreenVideoAd.class));
                map.put(KUAISHOU, Arrays.<Class>asList(KsInterstitialAd.class, KsFullScreenVideoAd.class));
                break;
            case 4:
                map.put(GDT, Arrays.<Class>asList(SplashAD.class));
                map.put(BAIDU, Arrays.<Class>asList(SplashAd.class));
                map.put(KUAISHOU, Arrays.<Class>asList(KsSplashScreenAd.class));
                break;
            default:
                break;
        }
        return map;
    }
}
