// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): splash callbacks.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();
    void onAdFailed(String msg);
    void onAdPresent();
    void onAdDismissed();
    void onAdClick();
    void onAdExposed();
    void onLpClosed();
    void onAdSkip();
    void onAdCacheSuccess();
    void onAdCacheFailed();
}
