// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): mediation start-up config.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {
    public final String publisherDid;
    public final boolean openAdnTest;
    public final JSONObject customLocalConfig;

    private MediationConfig(Builder b) {
        publisherDid = b.publisherDid;
        openAdnTest = b.openAdnTest;
        customLocalConfig = b.customLocalConfig;
    }

    public static class Builder {
        private String publisherDid;
        private boolean openAdnTest;
        private JSONObject customLocalConfig;

        public Builder setPublisherDid(String v) { publisherDid = v; return this; }
        public Builder setOpenAdnTest(boolean v) { openAdnTest = v; return this; }
        public Builder setCustomLocalConfig(JSONObject v) { customLocalConfig = v; return this; }
        public MediationConfig build() { return new MediationConfig(this); }
    }
}
