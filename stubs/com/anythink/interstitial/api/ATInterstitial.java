// Stand-in for TopOn (com.anythink, not served here): an interstitial placement that fills offline and closes after showing.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.ATBaseAd;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) { super(placementId, 3); }

    public void setAdListener(ATInterstitialListener l) { listener = l; }

    public void load() {
        filled(() -> { if (listener != null) listener.onInterstitialAdLoaded(); },
                e -> { if (listener != null) listener.onInterstitialAdLoadFail(e); });
    }

    public void show(Activity activity) {
        post(() -> {
            ready = false;
            if (listener == null) return;
            listener.onInterstitialAdShow(adInfo);
            listener.onInterstitialAdVideoStart(adInfo);
            listener.onInterstitialAdVideoEnd(adInfo);
            listener.onInterstitialAdClose(adInfo);
        });
    }
}
