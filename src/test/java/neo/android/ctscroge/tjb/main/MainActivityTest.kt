package neo.android.ctscroge.tjb.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.region.HomeFragment
import app.service.EventBus
import app.service.ForegroundService
import app.service.ServiceLocator
import DrariZo.FunctionName
import com.google.android.material.tabs.TabLayout
import neo.android.ctscroge.tjb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTabsComeFromTheFunctionListAndTheHostSwitchesAndStartsTheService() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        idle()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)!!
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)!!
        // Tab names are hidden strings: every name maps to the first title and page (README).
        assertEquals(4, tabs.tabCount)
        val first = tabs.getTabAt(0)!!.customView!!
        assertEquals(main.getString(R.string.C3Cr258rrrr), first.findViewById<TextView>(R.id.tv_tab_title)!!.text.toString())
        assertEquals(View.GONE, first.findViewById<View>(R.id.iv_tab_badge)!!.visibility)
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment })

        tabs.getTabAt(2)!!.select()
        idle()
        assertEquals(2, pager.currentItem)
        main.onBackPressed()
        assertEquals(0, pager.currentItem)

        tabs.getTabAt(3)!!.select()
        ServiceLocator.get(EventBus::class.java).postDelayed(FunctionName::class.java.name, FunctionName(""), 0)
        idle()
        assertEquals(0, pager.currentItem)

        main.onRequestPermissionsResult(111, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(ForegroundService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
        controller.pause().stop()
    }

    @Test
    fun aClosedMainScreenLeavesNoObserverOnTheAppsProcess() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // the first opening may also start the app's own process observers; a second adds none
        val counts = List(2) {
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            idle()
            process.observerCount
        }
        assertEquals(counts[0], counts[1])
    }

    @Test
    fun theExitTipShowsFiveSecondsAfterTheMainScreenOpens() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is reward.TipDialog })
        controller.pause().stop()
    }
}
