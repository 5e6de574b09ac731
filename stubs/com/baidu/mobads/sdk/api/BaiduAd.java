// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): what the offline ads share: a request id, an ECPM level and the main thread.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public abstract class BaiduAd {
    protected final String requestId = UUID.randomUUID().toString();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String getECPMLevel() { return "1"; }

    protected static void post(Runnable r) { MAIN.post(r); }
}
