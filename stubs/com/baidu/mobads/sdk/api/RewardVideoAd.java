// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): a rewarded video that loads offline and plays through to its reward.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends BaiduAd {
    private final RewardVideoAdListener listener;
    private final String adPlaceId;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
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
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }

    public interface RewardVideoAdListener extends ScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
