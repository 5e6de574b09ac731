// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): what the app lets the SDK read about the device.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public String getAndroidId() { return ""; }
    public String getDevImei() { return ""; }
    public String getDevOaid() { return ""; }
    public String getMacAddress() { return ""; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
    public boolean alist() { return false; }
}
