// Stand-in for Tencent GDT (com.qq.e, not served here): one native ad's data; reports its exposure once a listener is set.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;

public class NativeUnifiedADData {
    private NativeADEventListener listener;

    public void setNativeAdEventListener(NativeADEventListener l) {
        listener = l;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onADExposed();
        });
    }

    public void resume() {}

    public void destroy() { listener = null; }
}
