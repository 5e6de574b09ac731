// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): content feed request parameters.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    public final int downloadAppConfirmPolicy;
    public final String customUserId;
    public final boolean lpDarkMode;
    public final CpuLpFontSize lpFontSize;

    private CPUAdRequest(Builder b) {
        downloadAppConfirmPolicy = b.policy;
        customUserId = b.userId;
        lpDarkMode = b.darkMode;
        lpFontSize = b.fontSize;
    }

    public static class Builder {
        private int policy;
        private String userId;
        private boolean darkMode;
        private CpuLpFontSize fontSize = CpuLpFontSize.REGULAR;

        public Builder setDownloadAppConfirmPolicy(int p) { policy = p; return this; }

        public Builder setCustomUserId(String id) { userId = id; return this; }

        public Builder setLpDarkMode(boolean dark) { darkMode = dark; return this; }

        public Builder setLpFontSize(CpuLpFontSize size) { fontSize = size; return this; }

        public CPUAdRequest build() { return new CPUAdRequest(this); }
    }
}
