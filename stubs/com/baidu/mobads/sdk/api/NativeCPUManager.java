// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): the content (CPU) feed; loads one page of items offline, or fails without an app id as the SDK does.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeCPUManager extends BaiduAd {
    private final String appId;
    private final CPUAdListener listener;
    private CPUAdRequest request;
    private int timeoutMillis;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) { this.request = request; }

    public void setRequestTimeoutMillis(int millis) { timeoutMillis = millis; }

    public void loadAd(int pageIndex, int channelId, boolean isShowAd) {
        post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onAdError("appsid is empty", 1002);
                return;
            }
            List<IBasicCPUData> page = new ArrayList<>();
            page.add(new IBasicCPUData() {});
            listener.onAdLoaded(page);
        });
    }

    public interface CPUAdListener {
        void onAdError(String message, int code);
        void onAdLoaded(List<IBasicCPUData> list);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpCustomEventCallBack(HashMap<String, Object> params, DataPostBackListener listener);
        void onExitLp();
        void onDisLikeAdClick(int position, String reason);
    }

    public interface DataPostBackListener {}
}
