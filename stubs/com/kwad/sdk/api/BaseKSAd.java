// Stand-in for the Kuaishou ad SDK (com.kwad, not served here): what the offline ads share: a request id, an ECPM and the main thread.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public abstract class BaseKSAd {
    protected final String requestId = UUID.randomUUID().toString();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public int getECPM() { return 100; }

    protected static void post(Runnable r) { MAIN.post(r); }
}
