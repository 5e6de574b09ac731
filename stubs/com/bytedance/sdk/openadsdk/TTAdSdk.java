// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): SDK entry; ready once started.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.mediation.MediationManager;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final MediationManager MEDIATION_MANAGER = new MediationManager();

    public static void init(Context context, TTAdConfig c) { config = c; }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                callback.fail(4000, "not initialised");
                return;
            }
            ready = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() { return ready; }

    public static TTAdManager getAdManager() { return AD_MANAGER; }

    public static MediationManager getMediationManager() { return MEDIATION_MANAGER; }

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }
}
