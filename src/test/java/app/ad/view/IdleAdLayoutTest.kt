package app.ad.view

import CyroTec.AdConfig
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import app.ads.fragment.AdContainerView
import app.ads2.AdSlotManagerTest.Companion.reportsOf
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.device.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IdleAdLayoutTest {

    @Test
    fun idleContainersKeepTheScreenOnAndLoadSlot1020IntoThemselvesAfterTheIdleTime() {
        DeviceConfig.isEnabled = true // the channel gate reads hidden channel names
        useStrategy(slot(1020, AdConfig(3, "1020", "100", 0, 1)))
        for (idle in listOf(IdleAdLayout.timeoutMillis, AdContainerView.KEEP_SCREEN_ON_MS)) {
            val controller = Robolectric.buildActivity(Activity::class.java).setup()
            val activity = controller.get()
            val container: ViewGroup =
                if (idle == IdleAdLayout.timeoutMillis) IdleAdLayout(activity).also { activity.setContentView(it); it.loadPage() }
                else AdContainerView(activity).also { activity.setContentView(it); it.onResume() }
            assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idle - 100))
            assertEquals(0, container.childCount)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            waitFor { reportsOf(1020).count { it == "CLOSE" } == (if (container is IdleAdLayout) 1 else 2) }
            assertTrue(container.childCount > 0)
            controller.pause().stop().destroy()
        }
        assertEquals(listOf("LOAD", "LOADED", "SHOW", "CLOSE"), reportsOf(1020).distinct())
    }
}
