// Stand-in for TopOn (com.anythink, not served here): a splash placement that fills offline and closes after showing.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import com.anythink.core.api.ATBaseAd;

public class ATSplashAd extends ATBaseAd {
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId) { super(placementId, 4); }

    public ATSplashAd(Context context, String placementId, ATSplashAdListener l) {
        this(context, placementId);
        listener = l;
    }

    public void loadAd() {
        filled(() -> { if (listener != null) listener.onAdLoaded(false); },
                e -> { if (listener != null) listener.onNoAdError(e); });
    }

    public void show(Activity activity, ViewGroup container) {
        post(() -> {
            ready = false;
            if (listener == null) return;
            listener.onAdShow(adInfo);
            listener.onAdDismiss(adInfo);
        });
    }
}
