// Stand-in for TopOn (com.anythink, not served here): device ids the app hands the SDK.
package com.anythink.core.api;

public interface ATPrivacyConfig {
    String getDevImei();
    String getDevOaid();
    String getDevGaid();
}
