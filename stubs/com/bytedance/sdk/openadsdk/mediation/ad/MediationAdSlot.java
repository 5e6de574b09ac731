// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): mediation options of a request.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    public final float volume;
    public final boolean bidNotify;
    public final boolean muted;
    public final Map<String, Object> extras;

    private MediationAdSlot(Builder b) {
        volume = b.volume;
        bidNotify = b.bidNotify;
        muted = b.muted;
        extras = b.extras;
    }

    public static class Builder {
        private float volume;
        private boolean bidNotify;
        private boolean muted;
        private final Map<String, Object> extras = new HashMap<>();

        public Builder setVolume(float v) { volume = v; return this; }
        public Builder setBidNotify(boolean v) { bidNotify = v; return this; }
        public Builder setMuted(boolean v) { muted = v; return this; }
        public Builder setExtraObject(String k, Object v) { extras.put(k, v); return this; }
        public MediationAdSlot build() { return new MediationAdSlot(this); }
    }
}
