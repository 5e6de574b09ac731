// Stand-in for Baidu Mobads (com.baidu.mobads.sdk.api, not served here): landing page settings.
package com.baidu.mobads.sdk.api;

public class AppActivity {
    private static ActionBarColorTheme theme = ActionBarColorTheme.ACTION_BAR_WHITE_THEME;
    private static boolean showWhenLocked;

    public static void setActionBarColorTheme(ActionBarColorTheme t) { theme = t; }

    public static void canLpShowWhenLocked(boolean show) { showWhenLocked = show; }
}
