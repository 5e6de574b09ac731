// Stand-in for TopOn (com.anythink, not served here): test-mode device info callback.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
