// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): one ad's mediation facts.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(String requestId) { showEcpm = new MediationAdEcpmInfo(requestId); }

    public MediationAdEcpmInfo getShowEcpm() { return showEcpm; }

    public boolean isExpress() { return true; }

    public void destroy() {}
}
