package neo.android.ctscroge.tjb.wxapi

import DrariZo.AppConfigManager
import android.app.Activity
import android.os.Bundle
import app.auth.OAuthError
import app.service.EventBus
import app.service.ServiceLocator
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** The activity WeChat calls in the app with its sign-in reply: posts the reply on the event bus as [OAuthError]. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, AppConfigManager.instance.loadConfig()?.wechatAppId, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            ServiceLocator.get(EventBus::class.java).post(OAuthError::class.java.name, OAuthError(resp.errCode, resp.code, resp.state), 0L)
        }
    }
}
