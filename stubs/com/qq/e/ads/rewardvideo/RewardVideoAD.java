// Stand-in for Tencent GDT (com.qq.e, not served here): a rewarded video that loads offline and plays through to its reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import com.qq.e.ads.LiteAbstractAD;
import java.util.HashMap;

public class RewardVideoAD extends LiteAbstractAD {
    private final RewardVideoADListener listener;
    private final String posId;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
        this.posId = posId;
    }

    public void loadAD() {
        post(() -> {
            if (posId == null || posId.isEmpty()) { // as the SDK does: no position id, no ad
                listener.onError(new com.qq.e.comm.util.AdError(4001, "position id is empty"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }
}
