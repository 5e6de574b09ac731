package app.wxlogin

import androidx.core.app.proto.AdSetting
import app.account.AccountManager
import neo.android.ctscroge.tjb.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class WxLoginActivityTest {

    @get:Rule
    val server = AppServerRule()

    /** The screen's own hints stop at a hidden service name (README); from the user info on, its path runs here. */
    @Test
    fun theSignedInUsersInfoFetchesTheStrategyAndThePermissionAnswerOpensTheMainScreen() {
        server.signIn("wx-login")

        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(WxLoginActivity::class.java).setup()
        val activity = controller.get()
        // Its permission request names hidden permissions, which Android refuses (README); the strategy is fetched before.
        assertThrows(IllegalArgumentException::class.java) { activity.onUserInfoReceived(AccountManager.userInfo!!) }
        server.await { server.state.received.contains(AdSetting.GetAdStrategyRequest.getDescriptor().fullName) }

        activity.onRequestPermissionsResult(12113, arrayOf(), intArrayOf())
        val started = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertEquals(MainActivity::class.java.name, started.last())
        controller.pause().stop().destroy()
    }
}
