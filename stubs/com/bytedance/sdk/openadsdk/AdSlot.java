// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): an ad request.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    public final String codeId;
    public final float expressWidth;
    public final float expressHeight;
    public final int adCount;
    public final int orientation;
    public final MediationAdSlot mediationAdSlot;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        expressWidth = b.width;
        expressHeight = b.height;
        adCount = b.adCount;
        orientation = b.orientation;
        mediationAdSlot = b.mediationAdSlot;
    }

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    public static class Builder {
        private String codeId;
        private float width, height;
        private int adCount = 1;
        private int orientation = VERTICAL;
        private MediationAdSlot mediationAdSlot;

        public Builder setCodeId(String v) { codeId = v; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { width = w; height = h; return this; }
        public Builder setAdCount(int v) { adCount = v; return this; }
        public Builder setOrientation(int v) { orientation = v; return this; }
        public Builder setMediationAdSlot(MediationAdSlot v) { mediationAdSlot = v; return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
