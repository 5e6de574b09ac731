// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): express interstitial callbacks.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();
    void onADExposed();
    void onAdClick();
    void onAdClose();
    void onNoAd(int code, String msg);
    void onAdFailed(int code, String msg);
    void onADExposureFailed();
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onVideoDownloadSuccess();
    void onVideoDownloadFailed();
    void onLpClosed();
}
