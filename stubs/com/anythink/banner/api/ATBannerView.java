// Stand-in for TopOn (com.anythink, not served here): a banner view that fills itself offline.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean destroyed;
    private ATAdInfo loaded;

    public ATBannerView(Context context) { super(context); }

    public void setPlacementId(String id) { placementId = id; }

    public void setBannerAdListener(ATBannerListener l) { listener = l; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (placementId == null || placementId.isEmpty()) { // as the SDK does: no placement id, no fill
                listener.onBannerFailed(new com.anythink.core.api.AdError("3001", "placement id is empty"));
                return;
            }
            ATAdInfo info = new ATAdInfo(placementId, 2);
            loaded = info;
            listener.onBannerLoaded();
            listener.onBannerShow(info);
        });
    }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(loaded != null, loaded); }

    public void destroy() { destroyed = true; }
}
