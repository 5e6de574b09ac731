// Stand-in for the Kuaishou ad SDK (com.kwad, not served here): SDK entry; its load manager serves ads once started.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static void init(Context context, SdkConfig config) {
        if (loadManager == null) loadManager = new KsLoadManager(context.getApplicationContext());
    }

    public static KsLoadManager getLoadManager() { return loadManager; }
}
