// Stand-in for TopOn (com.anythink, not served here): one native ad; rendering into a view reports its impression.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo adInfo) { this.adInfo = adInfo; }

    public void setNativeEventListener(ATNativeEventListener l) { eventListener = l; }

    public void setDislikeCallbackListener(ATNativeDislikeListener l) { dislikeListener = l; }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, adInfo);
        });
    }

    public void prepare(ATNativeAdView view, Object prepareInfo) {}

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
