// Stand-in for TopOn (com.anythink, not served here): TopOn's Baidu network start-up.
package com.anythink.network.baidu;

import com.baidu.mobads.sdk.api.BDAdConfig;

public class BaiduATInitManager {
    private static final BaiduATInitManager INSTANCE = new BaiduATInitManager();
    private BDAdConfig.Builder builder;

    public static BaiduATInitManager getInstance() { return INSTANCE; }

    public void setBDAdConfigBuilder(BDAdConfig.Builder b) { builder = b; }
}
