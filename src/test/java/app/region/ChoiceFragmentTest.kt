package app.region

import android.content.Intent
import android.os.Looper
import android.view.View
import app.charge.ChargeActivity
import app.text.HostActivity
import com.app.mobile.ui.core.FragmentHostActivity
import neo.android.ctscroge.tjb.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChoiceFragmentTest {

    @Test
    fun theChoicePageOpensTheHomeSettingsAndTheChargeCalculator() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java)
            .putExtra("", ChoiceFragment::class.java.name)
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup()
        val host = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<View>(R.id.first_option)!!.performClick()
        assertEquals(HostActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        host.findViewById<View>(R.id.second_option)!!.performClick()
        assertEquals(ChargeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        controller.pause().stop()
    }
}
