// Stand-in for TopOn (com.anythink, not served here): the splash placement type.
package com.anythink.splashad.api;

import android.content.Context;
import com.anythink.core.api.ATBaseAd;

public class ATSplashAd extends ATBaseAd {
    public ATSplashAd(Context context, String placementId) { super(placementId, 4); }
}
