// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): SDK start-up config.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class BDAdConfig {
    private static String initializedAppsid;
    private final String appsid;

    private BDAdConfig(Builder b) { appsid = b.appsid; }

    public void init() { initializedAppsid = appsid; }

    public static String getInitializedAppsid() { return initializedAppsid; }

    public static class Builder {
        private String appsid;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAppsid(String appsid) { this.appsid = appsid; return this; }

        public Builder putExtraParam(String key, String value) { extras.put(key, value); return this; }

        public BDAdConfig build(Context context) { return new BDAdConfig(this); }
    }
}
