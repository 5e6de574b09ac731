package app.region

import android.content.Intent
import android.os.Looper
import android.view.View
import com.app.mobile.ui.core.FragmentHostActivity
import neo.android.ctscroge.tjb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class RuleActivityTest {

    @get:Rule
    val server = AppServerRule()

    /** The server answers with the weekday rules, which are read under hidden keys: the rules screen takes its error path
     *  and stays up. */
    @Test
    fun theLaunchPageOpensTheRulesWhichAskTheServer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java)
            .putExtra("", LaunchFragment::class.java.name)
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<View>(R.id.launch_button)!!.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(RuleActivity::class.java.name, started.component!!.className)

        val rules = Robolectric.buildActivity(RuleActivity::class.java, started).setup().get()
        server.await { "week" in server.state.received }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(rules.getScreenConfig().resultState.value)
        assertFalse(rules.isFinishing)
    }
}
