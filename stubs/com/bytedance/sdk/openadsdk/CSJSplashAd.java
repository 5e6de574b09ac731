// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): a splash ad whose view shows and closes.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CSJSplashAd extends TTClientBidding {
    private final Context context;
    private SplashAdListener listener;

    CSJSplashAd(Context context) { this.context = context; }

    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    public void showSplashView(ViewGroup container) {
        container.addView(new FrameLayout(context));
        post(() -> {
            if (listener == null) return;
            listener.onSplashAdShow(this);
            listener.onSplashAdClose(this, 1);
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
