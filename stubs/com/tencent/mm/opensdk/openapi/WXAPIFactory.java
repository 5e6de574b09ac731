// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not served here): makes the API handle. WeChat counts as
// installed (a test's own call may say otherwise); a sign-in request is answered as WeChat does: it starts the app's
// entry activity (<package>.wxapi.WXEntryActivity) with a reply holding a fresh code and the request's state.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.util.UUID;

public class WXAPIFactory {
    private static boolean installed = true;

    /** For a test's own call only: whether WeChat is on the device. */
    public static void setInstalled(boolean value) {
        installed = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed || !(req instanceof SendAuth.Req)) return false;
                Intent reply = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK)
                        .putExtra("_wxapi_sendauth_resp_token", "wx" + UUID.randomUUID().toString().replace("-", ""))
                        .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
                app.startActivity(reply);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
