// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): one item of the content feed.
package com.baidu.mobads.sdk.api;

public interface IBasicCPUData {}
