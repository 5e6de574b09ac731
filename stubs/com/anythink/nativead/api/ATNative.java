// Stand-in for TopOn (com.anythink, not served here): a native placement that fills offline.
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATBaseAd;

public class ATNative extends ATBaseAd {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId, 0);
        this.listener = listener;
    }

    public void makeAdRequest() {
        filled(listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public NativeAd getNativeAd() {
        if (!ready) return null;
        ready = false;
        return new NativeAd(adInfo);
    }
}
