// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): an express (banner) ad; render reports success and exposure.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd extends TTClientBidding {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) { view = new FrameLayout(context); }

    public View getExpressAdView() { return view; }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    public void render() {
        post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, -1f, -2f);
            listener.onAdShow(view, 1);
        });
    }

    public void destroy() { listener = null; }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
