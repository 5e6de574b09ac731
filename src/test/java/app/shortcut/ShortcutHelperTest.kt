package app.shortcut

import DrariZo.parseRoot
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import app.envcheck.AdPolicy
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
}
