// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): the font size of the feed's landing pages.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize { SMALL, REGULAR, LARGE, EXTRA_LARGE }
