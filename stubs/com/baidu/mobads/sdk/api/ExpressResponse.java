// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): one express ad; render reports success with its view.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ExpressResponse extends BaiduAd {
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context) { view = new FrameLayout(context); }

    public void setInteractionListener(ExpressInteractionListener l) { listener = l; }

    public View getExpressAdView() { return view; }

    public void render() {
        post(() -> {
            if (listener == null) return;
            listener.onAdRenderSuccess(view, -1f, -2f);
            listener.onAdExposed();
        });
    }

    public interface ExpressInteractionListener {
        void onAdClick();
        void onAdExposed();
        void onAdRenderFail(View view, String reason, int code);
        void onAdRenderSuccess(View view, float width, float height);
        void onAdUnionClick();
    }
}
