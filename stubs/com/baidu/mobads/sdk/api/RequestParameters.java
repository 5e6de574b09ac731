// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): request parameters.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    public final int width;
    public final int height;
    public final int downloadAppConfirmPolicy;
    public final Map<String, String> extras;

    private RequestParameters(Builder b) {
        width = b.width;
        height = b.height;
        downloadAppConfirmPolicy = b.policy;
        extras = b.extras;
    }

    public static class Builder {
        private int width, height, policy;
        private final Map<String, String> extras = new HashMap<>();

        public Builder downloadAppConfirmPolicy(int p) { policy = p; return this; }

        public Builder setWidth(int w) { width = w; return this; }

        public Builder setHeight(int h) { height = h; return this; }

        public Builder addExtra(String k, String v) { extras.put(k, v); return this; }

        public RequestParameters build() { return new RequestParameters(this); }
    }
}
