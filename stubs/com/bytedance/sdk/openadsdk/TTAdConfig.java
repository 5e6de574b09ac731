// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): SDK start-up config.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public class TTAdConfig {
    public final String appId;
    public final String appName;
    public final boolean debug;
    public final TTCustomController customController;
    public final MediationConfig mediationConfig;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        debug = b.debug;
        customController = b.customController;
        mediationConfig = b.mediationConfig;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private TTCustomController customController;
        private MediationConfig mediationConfig;

        public Builder appId(String v) { appId = v; return this; }
        public Builder appName(String v) { appName = v; return this; }
        public Builder debug(boolean v) { debug = v; return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean v) { return this; }
        public Builder customController(TTCustomController c) { customController = c; return this; }
        public Builder useMediation(boolean v) { return this; }
        public Builder setMediationConfig(MediationConfig c) { mediationConfig = c; return this; }
        public Builder themeStatus(int v) { return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
