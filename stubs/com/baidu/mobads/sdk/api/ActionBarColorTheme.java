// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): landing page action bar themes.
package com.baidu.mobads.sdk.api;

public enum ActionBarColorTheme { ACTION_BAR_WHITE_THEME, ACTION_BAR_BLACK_THEME }
