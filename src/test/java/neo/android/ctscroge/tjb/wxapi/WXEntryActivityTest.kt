package neo.android.ctscroge.tjb.wxapi

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import app.account.AccountManager
import app.account.ActionListener
import app.auth.OAuthError
import app.service.EventBus
import app.service.ServiceLocator
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun weChatsReplyComesThroughTheEntryActivityAndItsCodeSignsTheUserIn() {
        val app = RuntimeEnvironment.getApplication()
        val ownerController = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val owner = ownerController.get()
        var reply: OAuthError? = null
        ServiceLocator.get(EventBus::class.java).observe(
            owner, OAuthError::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false
        ) { event: OAuthError -> reply = event }

        WXAPIFactory.createWXAPI(app, null, false).sendReq(SendAuth.Req().apply { state = "state-1" })
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().pause().stop().destroy()
        server.await { reply != null }
        assertEquals(BaseResp.ErrCode.ERR_OK, reply!!.errorCode)
        assertEquals("state-1", reply!!.state)

        var accepted = false
        AccountManager.loginWithCode(MainScope(), 1, reply!!.code!!, object : ActionListener {
            override fun onAccept() { accepted = true }
            override fun onDecline() {}
            override fun onDismiss() {}
            override fun onLearnMore() {}
        })
        server.await { accepted }
        assertEquals(1, server.state.users.size)
        ownerController.pause().stop().destroy()
    }

    @Test
    fun withoutWeChatNoRequestLeavesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        WXAPIFactory.setInstalled(false)
        try {
            val api = WXAPIFactory.createWXAPI(app, null, false)
            assertFalse(api.isWXAppInstalled)
            assertFalse(api.sendReq(SendAuth.Req()))
            assertEquals(null, shadowOf(app).nextStartedActivity)
        } finally {
            WXAPIFactory.setInstalled(true)
        }
    }
}
