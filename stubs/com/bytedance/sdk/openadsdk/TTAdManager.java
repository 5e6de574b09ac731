// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new TTAdNative(context); }
}
