// Stand-in for TopOn (com.anythink, not served here): facts of one filled ad source.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ATAdInfo {
    protected final String requestId = UUID.randomUUID().toString();
    private final String placementId;
    private final int adSourceAdType;

    public ATAdInfo(String placementId, int adSourceAdType) {
        this.placementId = placementId;
        this.adSourceAdType = adSourceAdType;
    }

    public int getNetworkFirmId() { return 8; }

    public String getNetworkPlacementId() { return placementId; }

    public double getEcpm() { return 0.01; }

    public Map<String, Object> getExtInfoMap() { return new HashMap<>(); }

    public int getAdSourceAdType() { return adSourceAdType; }
}
