// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): the SDK-wide mediation settings.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class MediationManager {
    private MediationConfigUserInfoForSegment userInfo;

    public void setUserInfoForSegment(MediationConfigUserInfoForSegment info) { userInfo = info; }
}
