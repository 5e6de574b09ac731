// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): what the SDK may read.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceId, appList, location, storage;

    public static void setPermissionReadDeviceID(boolean v) { readDeviceId = v; }

    public static void setPermissionAppList(boolean v) { appList = v; }

    public static void setPermissionLocation(boolean v) { location = v; }

    public static void setPermissionStorage(boolean v) { storage = v; }
}
