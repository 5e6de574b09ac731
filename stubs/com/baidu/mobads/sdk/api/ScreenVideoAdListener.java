// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): full-screen and rewarded video callbacks.
package com.baidu.mobads.sdk.api;

public interface ScreenVideoAdListener {
    void onAdLoaded();
    void onAdFailed(String msg);
    void onAdShow();
    void onAdClick();
    void onAdClose(float playScale);
    void onAdSkip(float playScale);
    void playCompletion();
    void onVideoDownloadSuccess();
    void onVideoDownloadFailed();
}
