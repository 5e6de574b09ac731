// Stand-in for the Kuaishou ad SDK (com.kwad, not served here): a splash ad whose view runs through when asked for.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsSplashScreenAd extends BaseKSAd {

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        post(() -> {
            listener.onAdShowStart();
            listener.onAdShowEnd();
        });
        return new FrameLayout(context);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String extra);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }
}
