// Stand-in for TopOn (com.anythink, not served here): what the offline placements share: load state, source callbacks and the main thread.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public abstract class ATBaseAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final ATAdInfo adInfo;
    protected ATAdSourceStatusListener sourceListener;
    protected Map<String, Object> localExtra;
    protected boolean ready;

    protected ATBaseAd(String placementId, int adType) { adInfo = new ATAdInfo(placementId, adType); }

    public void setAdSourceStatusListener(ATAdSourceStatusListener l) { sourceListener = l; }

    public void setLocalExtra(Map<String, Object> extra) { localExtra = extra; }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(ready, ready ? adInfo : null); }

    // As the SDK does, a placement without an id fails instead of filling.
    protected void filled(Runnable onLoaded, java.util.function.Consumer<AdError> onFailed) {
        if (adInfo.getNetworkPlacementId() == null || adInfo.getNetworkPlacementId().isEmpty()) {
            MAIN.post(() -> onFailed.accept(new AdError("3001", "placement id is empty")));
            return;
        }
        filled(onLoaded);
    }

    protected void filled(Runnable onLoaded) {
        MAIN.post(() -> {
            if (sourceListener != null) {
                sourceListener.onAdSourceAttempt(adInfo);
                sourceListener.onAdSourceLoadFilled(adInfo);
            }
            ready = true;
            onLoaded.run();
        });
    }

    protected static void post(Runnable r) { MAIN.post(r); }
}
