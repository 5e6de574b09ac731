// Stand-in for TopOn (com.anythink, not served here): SDK entry; keeps the settings the app hands it.
package com.anythink.core.api;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;
    private static ATPrivacyConfig privacyConfig;
    private static final Map<String, Object> customMap = new HashMap<>();
    private static final Map<String, List<String>> filteredFirmIds = new HashMap<>();
    private static List<String> forbiddenFirmIds = new ArrayList<>();

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static boolean isInitialized() { return appId != null; }

    public static void setNetworkLogDebug(boolean debug) { networkLogDebug = debug; }

    public static void integrationChecking(Context context) {}

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{}");
    }

    public static void setATPrivacyConfig(ATPrivacyConfig config) { privacyConfig = config; }

    public static void initCustomMap(Map<String, ?> map) { customMap.putAll(map); }

    public static void setFilterNetworkFirmIdList(String placementId, List<String> firmIds) {
        filteredFirmIds.put(placementId, firmIds);
    }

    public static void setForbidNetworkFirmIdList(List<String> firmIds) { forbiddenFirmIds = firmIds; }

    public static List<String> getForbidNetworkFirmIdList() { return forbiddenFirmIds; }
}
