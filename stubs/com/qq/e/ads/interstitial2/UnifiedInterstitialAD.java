// Stand-in for Tencent GDT (com.qq.e, not served here): an interstitial that loads offline and plays through when shown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private boolean closed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener l) { mediaListener = l; }

    public void setVideoOption(VideoOption option) { videoOption = option; }

    public void loadAD() {
        post(() -> {
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() { loadAD(); }

    public void show(Activity activity) {
        post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            close();
        });
    }

    public void showFullScreenAD(Activity activity) { show(activity); }

    public void close() {
        if (closed) return;
        closed = true;
        post(listener::onADClosed);
    }

    public void destroy() { closed = true; }
}
