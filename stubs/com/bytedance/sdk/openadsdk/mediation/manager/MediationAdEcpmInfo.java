// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): the ECPM facts of the ad that showed.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String requestId;

    public MediationAdEcpmInfo(String requestId) { this.requestId = requestId; }

    public String getSdkName() { return "pangle"; }
    public String getCustomSdkName() { return ""; }
    public String getSlotId() { return ""; }
    public String getEcpm() { return "1"; }
    public int getReqBiddingType() { return 1; }
    public String getErrorMsg() { return ""; }
    public String getRequestId() { return requestId; }
    public int getRitType() { return 0; }
    public String getAbTestId() { return ""; }
    public String getScenarioId() { return ""; }
    public String getSegmentId() { return ""; }
    public String getChannel() { return ""; }
    public String getSubChannel() { return ""; }
    public String getCustomData() { return ""; }
}
