// Stand-in for Tencent GDT (com.qq.e, not served here): SDK start-up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) { appId = id; }

    public static String getAppId() { return appId; }
}
