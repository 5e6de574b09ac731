// Stand-in for TopOn (com.anythink, not served here): ad source progress callbacks.
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceAttempt(ATAdInfo info);
    void onAdSourceBiddingAttempt(ATAdInfo info);
    void onAdSourceBiddingFail(ATAdInfo info, AdError error);
    void onAdSourceBiddingFilled(ATAdInfo info);
    void onAdSourceLoadFail(ATAdInfo info, AdError error);
    void onAdSourceLoadFilled(ATAdInfo info);
}
