// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): base of the SDK's ads: a request id, the shown ad's ECPM info and the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.UUID;

public abstract class TTClientBidding {
    protected final String requestId = UUID.randomUUID().toString();
    private final MediationBaseManager mediationManager = new MediationBaseManager(requestId);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public MediationBaseManager getMediationManager() { return mediationManager; }

    protected static void post(Runnable r) { MAIN.post(r); }
}
