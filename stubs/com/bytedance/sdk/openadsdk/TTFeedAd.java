// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): a feed ad; render reports success and exposure to its render listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd extends TTClientBidding {
    private final View view;
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context) { view = new FrameLayout(context); }

    public View getAdView() { return view; }

    public void setExpressRenderListener(MediationExpressRenderListener l) { renderListener = l; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    public void render() {
        post(() -> {
            if (renderListener == null) return;
            renderListener.onRenderSuccess(view, -1f, -2f, true);
            renderListener.onAdShow();
        });
    }

    public void destroy() { renderListener = null; }
}
