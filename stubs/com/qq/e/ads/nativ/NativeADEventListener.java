// Stand-in for Tencent GDT (com.qq.e, not served here): native ad data callbacks.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADClicked();
    void onADError(AdError error);
    void onADExposed();
    void onADStatusChanged();
}
