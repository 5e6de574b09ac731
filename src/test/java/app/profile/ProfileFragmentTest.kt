package app.profile

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.mobile.ui.core.FragmentHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun theMePageShowsTheSignedInUserAndOpensTheLevelRules() {
        server.signIn("wx-profile")

        // FragmentHostActivity reads the fragment's class under its hidden extra key, the one its launch writes last.
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java)
            .putExtra("", ProfileFragment::class.java.name)
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup()
        val activity = controller.get()
        val nickname = server.state.users.values.single().nickname
        server.await { activity.findViewById<TextView>(neo.android.ctscroge.tjb.R.id.nickname_text)?.text?.toString() == nickname }

        activity.findViewById<TextView>(neo.android.ctscroge.tjb.R.id.agreement_text)!!.performClick()
        val profile = activity.supportFragmentManager.fragments.single() as Fragment
        server.await { profile.childFragmentManager.fragments.any { it is LevelDialog } }
        assertTrue(profile.childFragmentManager.fragments.single { it is LevelDialog }.isAdded)
        assertEquals(nickname, activity.findViewById<TextView>(neo.android.ctscroge.tjb.R.id.user_id_text)!!.text.toString())
        controller.pause().stop().destroy()
    }
}
