package app.account

import androidx.core.app.proto.El
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun signingInWithAWeChatCodeMakesTheUserWhoseInfoTheAppThenHolds() {
        var accepted = false
        AccountManager.loginWithCode(MainScope(), 1, "wx-code-1", object : ActionListener {
            override fun onAccept() { accepted = true; AccountManager.fetchUserInfo(MainScope()) }
            override fun onDecline() {}
            override fun onDismiss() {}
            override fun onLearnMore() {}
        })
        val user = server.state.users
        server.await { accepted && AccountManager.userInfo?.openid == user.values.singleOrNull()?.openid }
        assertTrue(AccountManager.isLoggedIn())
        assertEquals(user.values.single().nickname, AccountManager.userInfo!!.nickname)

        var level = 0
        AccountManager.computeEcpmLevel(5_000_000) { level = it }
        server.await { level != 0 }
        assertEquals(2, level)
        assertEquals(2, AccountManager.currentLevel)
        assertTrue(server.state.received.contains(El.GetEcpmLevelReq.getDescriptor().fullName))

        // the account's deletion signs the app out at once
        AccountManager.resetLoginState()
        assertFalse(AccountManager.isLoggedIn())
        assertNull(AccountManager.userInfo)
    }

    @Test
    fun aCodeTheServerRefusesLeavesTheAppSignedOut() {
        var declined = false
        AccountManager.loginWithCode(MainScope(), 1, " ", object : ActionListener {
            override fun onAccept() {}
            override fun onDecline() { declined = true }
            override fun onDismiss() {}
            override fun onLearnMore() {}
        })
        server.await { declined }
        assertTrue(server.state.users.isEmpty())
    }
}
