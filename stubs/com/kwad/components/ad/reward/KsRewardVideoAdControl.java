// Stand-in for the Kuaishou ad SDK (com.kwad, not served here): the SDK's rewarded video controller type.
package com.kwad.components.ad.reward;

import com.kwad.sdk.api.KsRewardVideoAd;

public class KsRewardVideoAdControl extends KsRewardVideoAd {}
