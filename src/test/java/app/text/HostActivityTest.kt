package app.text

import android.os.Looper
import android.widget.TextView
import app.about.AboutActivity
import app.region.HomeFragment
import neo.android.ctscroge.tjb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HostActivityTest {

    @Test
    fun hostShowsTheHomeSettingsAndOpensAboutAndClosesOnItsFrame() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val host = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = host.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(home is HomeFragment)

        host.findViewById<TextView>(R.id.about_button)!!.performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        host.findViewById<android.view.View>(R.id.container)!!.performClick()
        assertTrue(host.isFinishing)
        controller.pause().stop().destroy()
    }
}
