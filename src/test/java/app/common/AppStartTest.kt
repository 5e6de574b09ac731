package app.common

import DrariZo.ActivityTracker
import DrariZo.ReceiverDispatcher
import NorneNo.ContextHolder
import android.app.Activity
import android.os.Looper
import app.prefs.PrefsHolder
import app.text.AppInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theApplicationRunsItsInitializer() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.appContext)
        assertSame(app, ContextHolder.getLazy().requireContext().applicationContext)

        PrefsHolder.get().putInt("", 3)
        assertEquals(3, PrefsHolder.get().getInt("", 0))

        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppInitializer.readyFlow.value)
        assertNotNull(ReceiverDispatcher.instance)

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), ActivityTracker.instance.currentActivity)
        controller.pause().stop()
    }

    @Test
    fun leavingTheLastStartedActivityTellsTheAppItWentToTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        // The tracker is a process singleton: activities that earlier tests in this JVM left started still count.
        ActivityTracker.instance.activities.toList().forEach { ActivityTracker.instance.onActivityStopped(it) }
        shadowOf(app).clearBroadcastIntents()
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()

        first.pause().stop()
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == app.packageName })

        second.pause().stop()
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == app.packageName })
    }
}
