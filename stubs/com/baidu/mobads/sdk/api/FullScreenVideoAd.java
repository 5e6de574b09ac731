// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): a full-screen video that loads offline and plays through when shown.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends BaiduAd {
    private final FullScreenVideoAdListener listener;
    private final String adPlaceId;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.listener = listener;
        this.adPlaceId = adPlaceId;
    }

    public void load() {
        post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) { // as the SDK does: no place id, no ad
                listener.onAdFailed("ad place id is empty");
                return;
            }
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    public interface FullScreenVideoAdListener extends ScreenVideoAdListener {}
}
