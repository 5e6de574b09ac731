// Stand-in for Pangle / GroMore (com.bytedance.sdk.openadsdk, not served here): the user facts used to pick a traffic segment.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

public class MediationConfigUserInfoForSegment {
    private Map<String, String> customInfos;
    private String userId = "";
    private String channel = "";
    private String subChannel = "";
    private String gender = "";
    private int age;
    private String userValueGroup = "";

    public Map<String, String> getCustomInfos() { return customInfos; }
    public void setCustomInfos(Map<String, String> v) { customInfos = v; }
    public String getUserId() { return userId; }
    public String getChannel() { return channel; }
    public String getSubChannel() { return subChannel; }
    public String getGender() { return gender; }
    public int getAge() { return age; }
    public String getUserValueGroup() { return userValueGroup; }
}
