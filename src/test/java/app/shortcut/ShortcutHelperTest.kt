package app.shortcut

import DrariZo.AppConfigManager
import DrariZo.parseRoot
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import app.envcheck.AdPolicy
import app.prefs.PrefsHolder
import app.text.AppInitializer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShortcutHelperTest {

    /** With no shortcut page in the remote config, the app's ready step clears the dynamic shortcuts. */
    @Test
    fun theReadyStepRefreshesTheShortcutsFromTheConfig() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ShortcutManager::class.java)!!
        manager.dynamicShortcuts = listOf(ShortcutInfo.Builder(app, "old").setShortLabel("old").setIntent(Intent(Intent.ACTION_VIEW)).build())
        AppInitializer.InitCallback(AdPolicy.getLaunchTime(), app).onReady()
        assertTrue(manager.dynamicShortcuts.isEmpty())
    }

    /** A shortcut section without its list leaves the rest of the remote config standing (its keys are hidden: one key). */
    @Test
    fun aShortcutSectionWithoutItsListKeepsTheConfig() {
        assertNotNull(parseRoot("{\"\": {}}"))
    }

    /** A shortcut used as often as its limit allows leaves the launcher. */
    @Test
    fun aShortcutUsedUpToItsLimitIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        PrefsHolder.get().clear()
        // the config's keys are hidden (one key ""): its one shortcut is named "1", opens "1" and may be used once
        PrefsHolder.get().putString("remote_app_config", "{\"\": {\"\": [{\"\": \"1\"}]}}")
        val config = AppConfigManager::class.java.getDeclaredField("config").apply { isAccessible = true }
        config.set(AppConfigManager.instance, null)
        val manager = app.getSystemService(ShortcutManager::class.java)!!
        // registered under its name in base64 and its target
        manager.dynamicShortcuts = listOf(ShortcutInfo.Builder(app, "MQ==_1").setShortLabel("1").setIntent(Intent(Intent.ACTION_VIEW)).build())
        try {
            // what a screen opened from the shortcut records (its launch also refreshes the whole list)
            ShortcutHelper.recordShortcutUsage(app, "1")
            assertTrue(manager.dynamicShortcuts.isEmpty())
        } finally {
            PrefsHolder.get().clear()
            config.set(AppConfigManager.instance, null)
        }
    }
}
