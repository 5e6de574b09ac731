// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): loads each kind of ad offline.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) { this.context = context; }

    // As the SDK does, a request without a code id fails (40006) instead of loading.
    private boolean failsWithoutCodeId(AdSlot slot, Runnable fail) {
        if (slot.codeId != null && !slot.codeId.isEmpty()) return false;
        main.post(fail);
        return true;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        if (failsWithoutCodeId(slot, () -> l.onError(40006, "code id is empty"))) return;
        main.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTNativeExpressAd(context));
            l.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        if (failsWithoutCodeId(slot, () -> l.onError(40006, "code id is empty"))) return;
        main.post(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTFeedAd(context));
            l.onFeedAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        if (failsWithoutCodeId(slot, () -> l.onError(40006, "code id is empty"))) return;
        main.post(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            l.onFullScreenVideoAdLoad(ad);
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        if (failsWithoutCodeId(slot, () -> l.onError(40006, "code id is empty"))) return;
        main.post(() -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            l.onRewardVideoAdLoad(ad);
            l.onRewardVideoCached();
            l.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
        if (failsWithoutCodeId(slot, () -> l.onSplashLoadFail(new CSJAdError(40006, "code id is empty")))) return;
        main.post(() -> l.onSplashRenderSuccess(new CSJSplashAd(context)));
    }

    public interface CSJSplashAdListener {
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
