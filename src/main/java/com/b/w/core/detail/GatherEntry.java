/*
 * Routes an ad object from one of several ad SDKs, or from a mediation wrapper around them, to the
 * class that extracts its details or its request id. Static maps pair an ad class with a gatherer
 * class and are filled once when the class loads. Lookups test each key with isInstance and create
 * a new gatherer for the first match. Direct-network maps are always searched before wrapper maps,
 * and each lookup first calls init with the current gather flag.
 */
package com.b.w.core.detail;

import baidu.BaiduExpressInterstitialGather;
import baidu.BaiduFullScreenVideoGather;
import baidu.BaiduRewardVideoGather;
import baidu.BaiduRewardVideoRequestId;
import baidu.BaiduSplashGather;

import kuaishou.KsFullScreenVideoGather;
import kuaishou.KsInterstitialGather;
import kuaishou.KsRequestIdGather;
import kuaishou.KsRewardVideoGather;
import kuaishou.KsSplashGather;

import pangle.AdSdkManager;
import pangle.GmSupportChecker;
import pangle.PluginVersionSwitchHolder;
import pangle.TouTiaoBiddingGather;
import pangle.TouTiaoBiddingRequestIdGather;
import pangle.TouTiaoBiddingValueGather;
import pangle.YlhBiddingNameHolder;

import tencent.GdtSplashEyeGather;
import tencent.TencentInterstitialGather;
import tencent.TencentRequestIdGather;
import tencent.TencentRewardVideoGather;
import tencent.TencentSplashGather;

import topon.TopOnAdInfoGather;
import topon.TopOnAdInfoRequestId;
import topon.TopOnFallbackHolder;
import topon.TopOnInterstitialGather;
import topon.TopOnNetworkClassMap;
import topon.TopOnRewardVideoGather;
import topon.TopOnRewardVideoRequestId;
import topon.TopOnSplashGather;

import app.text.StringDecoder;

import support.AdReflectionHelper;
import support.IRequestIdGather;
import support.YlhBiddingConfig;

import config.AppHolder;
import config.SdkConfig;

import dynamic.ReflectedGatherPrimary;
import dynamic.ReflectedGatherSecondary;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.IATBaseAdAdapter;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.network.gdt.GDTATSplashEyeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.b.w.ad.pangle.gather.ICheckPanglePluginVersionExistingSwitch;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.kwad.components.ad.reward.KsRewardVideoAdControl;
import com.kwad.sdk.api.BaseKSAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class GatherEntry {

    /**
     * Maps an ad SDK class to the gatherer class for that ad. Matching uses isInstance, so a key
     * also matches its subclasses and implementers.
     */
    private static HashMap<Class, Class> gatherMap = new HashMap();
    /**
     * Holds mediation-layer ad classes. These are tried only when no key in gatherMap matches the
     * object.
     */
    private static HashMap<Class, Class> wrapperGatherMap = new HashMap<>();
    /**
     * Maps ad classes to request-id extractors for direct-network ads. It is searched before
     * wrapperReqidMap.
     */
    private static HashMap<Class, Class> reqidMap = new HashMap<>();
    private static HashMap<Class, Class> wrapperReqidMap = new HashMap<>();


    static {
        initMapbyClass(gatherMap, RewardVideoAD.class, TencentRewardVideoGather.class);
        initMapbyClass(gatherMap, KsRewardVideoAd.class, KsRewardVideoGather.class);
        // Two ad classes share one gatherer, so either type reaches the same extraction code.
        initMapbyClass(gatherMap, KsRewardVideoAdControl.class, KsRewardVideoGather.class);
        initMapbyClass(gatherMap, RewardVideoAd.class, BaiduRewardVideoGather.class);

        initMapbyClass(gatherMap, SplashAD.class, TencentSplashGather.class);
        initMapbyClass(gatherMap, GDTATSplashEyeAd.class, GdtSplashEyeGather.class);
        initMapbyClass(gatherMap, KsSplashScreenAd.class, KsSplashGather.class);
        initMapbyClass(gatherMap, SplashAd.class, BaiduSplashGather.class);

        initMapbyClass(gatherMap, FullScreenVideoAd.class, BaiduFullScreenVideoGather.class);
        initMapbyClass(gatherMap, ExpressInterstitialAd.class, BaiduExpressInterstitialGather.class);

        initMapbyClass(gatherMap, KsInterstitialAd.class, KsInterstitialGather.class);
        initMapbyClass(gatherMap, KsFullScreenVideoAd.class, KsFullScreenVideoGather.class);
        initMapbyClass(gatherMap, UnifiedInterstitialAD.class, TencentInterstitialGather.class);

        initMapbyClass(gatherMap, TTClientBidding.class, TouTiaoBiddingGather.class);

        initMapbyClass(wrapperGatherMap, ATRewardVideoAd.class, TopOnRewardVideoGather.class);
        initMapbyClass(wrapperGatherMap, ATAdInfo.class, TopOnAdInfoGather.class);
        initMapbyClass(wrapperGatherMap, ATSplashAd.class, TopOnSplashGather.class);
        initMapbyClass(wrapperGatherMap, ATInterstitial.class, TopOnInterstitialGather.class);
        // The request-id maps are separate from the detail maps, so one ad class such as
        // TTClientBidding can have a different handler in each.
        initMapbyClass(reqidMap, TTClientBidding.class, TouTiaoBiddingRequestIdGather.class);
        initMapbyClass(reqidMap, RewardVideoAd.class, BaiduRewardVideoRequestId.class);

        initMapbyClass(reqidMap, LiteAbstractAD.class, TencentRequestIdGather.class);
        initMapbyClass(reqidMap, BaseKSAd.class, KsRequestIdGather.class);

        initMapbyClass(wrapperReqidMap, ATRewardVideoAd.class, TopOnRewardVideoRequestId.class);
        initMapbyClass(wrapperReqidMap, ATAdInfo.class, TopOnAdInfoRequestId.class);

        // Gatherers for ad classes that are only present at runtime
        Class trusteeGather = AdReflectionHelper.findClass(StringDecoder.decode("",
                ""));
        // An entry is registered only when the class resolves at runtime. When it does not,
        // objects of that type find no match and gather returns null.
        if (trusteeGather != null) {
            initMapbyClass(gatherMap, trusteeGather, ReflectedGatherPrimary.class);
        }

        Class rewardTrusteeGather = AdReflectionHelper.findClass(StringDecoder.decode("",
                ""));
        if (rewardTrusteeGather != null) {
            initMapbyClass(gatherMap, rewardTrusteeGather, ReflectedGatherSecondary.class);
        }

    }

    /**
     * Forwards the network id to YlhBiddingConfig. The name setter below stores its value in a
     * separate static holder.
     */
    public static void setYlhBiddingNetworkId(String yhlBiddingNetworkId) {
        YlhBiddingConfig.setNetworkId(yhlBiddingNetworkId);
    }

    public static void setYlhBiddingNetworkName(String name) {
        YlhBiddingNameHolder.ylhBiddingNetworkName = name;
    }

    public static boolean isSupportGMGather() {
        return GmSupportChecker.isGmSupported();
    }

    /**
     * Returns the detail map from the first matching gatherer, or null for a null object, no
     * match, or any exception. When an object matches more than one key, the winner depends on
     * HashMap iteration order, which is unspecified.
     */
    public static Map gather(Object object) {
        if (object == null) {
            return null;
        }
        // Runs before every lookup, passing the flag's existing value, so gathering never changes
        // the flag.
        init(AppHolder.getApplication(), SdkConfig.gatherEnabled);
        try {
            for (Class aClass : gatherMap.keySet()) {
                if (aClass.isInstance(object)) {
                    // A fresh gatherer is built by reflection on each call. Each registered
                    // gatherer class therefore needs an accessible no-argument constructor, or the
                    // call ends in the catch and returns null.
                    Map map = ((IAdsDetailGather) gatherMap.get(aClass).newInstance()).gather(object);
                    report(map);
                    return map;
                }
            }

            for (Class aClass : wrapperGatherMap.keySet()) {
                if (aClass.isInstance(object)) {
                    // Results from wrapper gatherers are returned without going through report.
                    return ((IAdsDetailGather) wrapperGatherMap.get(aClass).newInstance()).gather(object);
                }
            }
        } catch (Exception e) {
            // A failed gatherer, cast or instantiation gives the same null as no match, so callers
            // cannot tell the two apart.
            return null;
        }
        return null;
    }

    private static void report(Map map) {
    }

    public static Map gatherTTValue(TTClientBidding bidding) {
        return TouTiaoBiddingValueGather.gather(bidding);
    }

    /**
     * Finds the network ad behind a mediation ad info and returns it with its network firm id, or
     * null when nothing is found. atAdInfo must be non-null, because its methods are called
     * without a check.
     */
    public static Pair<Integer, Object> getRealAdFromTopon(ATAdInfo atAdInfo) {
        int firmId = atAdInfo.getNetworkFirmId();
        AdReflectionHelper helper = AdReflectionHelper.of(atAdInfo).forName(StringDecoder.decode("", ""));
        // Gives the candidate classes per firm id for this ad source type. The loop tries them in
        // list order.
        HashMap<Integer, List<Class>> classHashMap = TopOnNetworkClassMap.classesFor(atAdInfo.getAdSourceAdType());
        if (classHashMap.get(firmId) != null) {
            List<Class> classes = classHashMap.get(firmId);
            for (Class clazz : classes) {
                AdReflectionHelper helper1 = helper.forClass(clazz);
                // When the direct path yields no target, the search retries through the network
                // adapter object. With two candidate classes, the second is tried only if the
                // first gives no target on either path.
                if (helper1 == null || helper1.target == null) {
                    // Fall back to the ad held by the network adapter
                    helper1 = helper
                            .forName(StringDecoder.decode("", ""))
                            .forClass(IATBaseAdAdapter.class)
                            .forClass(clazz);
                }

                if (helper1 != null && helper1.target != null) {
                    return Pair.create(firmId, helper1.target);
                }
            }
        } else {
            // Firm ids with no entry in the type map are accepted only if listed in the fallback
            // id map. Those ids are then searched with one shared class list, and only the direct
            // path is tried.
            Map<Integer, Integer> map = TopOnFallbackHolder.networkIdMap;
            if (map != null && map.containsKey(firmId)) {
                List<Class> classes = TopOnFallbackHolder.fallbackClasses;
                for (Class clazz : classes) {
                    AdReflectionHelper helper2 = helper.forClass(clazz);
                    if (helper2 != null && helper2.target != null) {
                        return Pair.create(firmId, helper2.target);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the gather flag before initializing the SDK manager, so the manager sees the new
     * value during init.
     */
    public static void init(Context context, boolean enableGather) {
        SdkConfig.gatherEnabled = enableGather;
        AdSdkManager.getInstance().init(context);
    }

    /**
     * Resolves both class names with Class.forName. A name that cannot be loaded throws an
     * exception, which is swallowed, and nothing is added.
     */
    public static void initMap(HashMap map, String ad, String gather) {
        try {
            map.put(Class.forName(ad), Class.forName(gather));
        } catch (Exception e) {
        }
    }

    /**
     * HashMap.put replaces an earlier mapping for the same key, so the last registration for an ad
     * class wins.
     */
    public static void initMapbyClass(HashMap map, Class ad, Class gather) {
        try {
            map.put(ad, gather);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the switch in the singleton holder, where later plugin checks read it.
     */
    public static void setCheckPanglePluginVersionExistingSwitch(@NonNull ICheckPanglePluginVersionExistingSwitch iCheckPanglePluginVersionExistingSwitch) {
        PluginVersionSwitchHolder.INSTANCE.setSwitch(iCheckPanglePluginVersionExistingSwitch);
    }

    /**
     * Mirrors gather for request ids. Direct-network extractors are tried first, then wrapper
     * extractors, and null is returned for a null object, no match, or any exception.
     */
    public static String getRequestId(Object object) {
        if (object == null) {
            return null;
        }
        init(AppHolder.getApplication(), SdkConfig.gatherEnabled);

        try {
            for (Class aClass : reqidMap.keySet()) {
                if (aClass.isInstance(object)) {
                    return ((IRequestIdGather) reqidMap.get(aClass).newInstance()).gather(object);
                }
            }

            for (Class aClass : wrapperReqidMap.keySet()) {
                if (aClass.isInstance(object)) {
                    return ((IRequestIdGather) wrapperReqidMap.get(aClass).newInstance()).gather(object);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
