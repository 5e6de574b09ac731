package app.account

import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class VipManagerTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun theServerAnswersNotVipUntilATestGrantsIt() {
        var userType = -1
        VipManager.fetchVipInfo { userType = it.userType }
        server.await { userType != -1 }
        assertEquals(0, userType)
        assertFalse(VipManager.isVip())

        var signedIn = false
        AccountManager.loginWithCode(MainScope(), 1, "wx-vip", object : ActionListener {
            override fun onAccept() { signedIn = true }
            override fun onDecline() {}
            override fun onDismiss() {}
            override fun onLearnMore() {}
        })
        server.await { signedIn }
        server.state.grantVip(server.state.users.keys.single(), VipManager.VIP_TYPE_MONTHLY, System.currentTimeMillis() / 1000 + 3600)
        userType = -1
        VipManager.fetchVipInfo { userType = it.userType }
        server.await { userType != -1 }
        assertEquals(VipManager.VIP_TYPE_MONTHLY, userType)
    }

    @Test
    fun aLocalGrantMakesTheUserVipUntilItsExpiry() {
        val expire = VipManager.grantVip(VipManager.VIP_TYPE_DAILY)
        assertTrue(VipManager.isVip())
        assertEquals(expire / 1000, VipManager.getExpireTime())
    }
}
