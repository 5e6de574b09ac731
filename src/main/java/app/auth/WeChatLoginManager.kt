/*
 * Runs WeChat OAuth login through the WeChat OpenAPI SDK, a lazily created SDK handle, and one
 * loading dialog that is reused across calls. sendLoginRequest checks that WeChat is installed,
 * shows the dialog and sends an auth request tagged with pendingState. handleLoginResponse checks
 * that the returned state matches pendingState, then sorts the outcome by error code. On success
 * it exchanges the code through the account store, and each path ends by dismissing the dialog and
 * reporting to the caller's listener.
 */
package app.auth

import DrariZo.AppConfigManager
import DrariZo.BaseActivity
import EvreVio.ImageSheetDialog
import app.toast.ToastHelper
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager as AccountStore
import app.account.ActionListener
import app.events.EventReporter
import app.info.AppContextHolder
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatLoginManager {

    @JvmField
    val TAG = StringDecoder.decode("", "")

    /** WeChat app id from the loaded config. */
    val appId: String? by lazy {
        AppConfigManager.instance.loadConfig()?.wechatAppId
    }

    /**
     * Sent as the request state and later compared with the response state by equality, so a
     * response is handled only when the two match, including when both are null.
     */
    var pendingState: String? = null
    private var loadingDialog: ImageSheetDialog? = null

    /** WeChat OpenAPI SDK instance, created only when [appId] is set. */
    val wxApi: IWXAPI? by lazy {
        appId?.let {
            WXAPIFactory.createWXAPI(
                AppContextHolder.appContext,
                it,
                false
            )
        }
    }

    /** Sends the WeChat login request, showing the loading dialog when an activity is given. */
    fun sendLoginRequest(activity: BaseActivity? = null) {
        // A null wxApi fails this check too, so a missing app id is logged the same way as WeChat
        // not being installed, and no dialog is shown.
        if (wxApi?.isWXAppInstalled != true) {
            EventLogger.logError("", "", ToastUtil.instance)
            return
        }
        activity?.let { showLoadingDialog(it) }
        val req = SendAuth.Req().apply {
            scope = StringDecoder.decode("", "")
            state = pendingState
        }
        wxApi?.sendReq(req)
        // Runs only after a request was actually sent.
        ApplicationLifecycleObserver.SINGLETON.setCanChangeIcon(false)
    }

    fun login(activity: BaseActivity) = sendLoginRequest(activity)

    fun startLogin(activity: BaseActivity) = sendLoginRequest(activity)

    fun showLoginDialog(activity: BaseActivity) = sendLoginRequest(activity)

    /** The login answer as the wallet pages take it: the ad state refreshes after either outcome. */
    interface AdResultCallback {
        fun adDismiss()
        fun adFailed()
    }

    /**
     * Only accept and decline are forwarded: accept becomes adDismiss and decline becomes
     * adFailed.
     */
    fun handleLoginResponse(activity: BaseActivity, message: OAuthError, callback: AdResultCallback) =
        handleLoginResponse(activity, message, object : ActionListener {
            override fun onAccept() = callback.adDismiss()
            override fun onDecline() = callback.adFailed()
        })

    /**
     * The lambda runs only after a successful code exchange; every other outcome is ignored.
     */
    fun handleLoginResponse(activity: BaseActivity, message: OAuthError, onLoggedIn: () -> Unit) =
        handleLoginResponse(activity, message, object : ActionListener {
            override fun onAccept() = onLoggedIn()
            override fun onDecline() {}
        })
    val instance: WeChatLoginManager get() = this

    fun handleResult(activity: BaseActivity, message: OAuthError, loginCallback: ActionListener?) = handleLoginResponse(activity, message, loginCallback)

    fun handleLoginResponse(
        activity: BaseActivity,
        message: OAuthError,
        loginCallback: ActionListener?
    ) {
        // A response with the wrong state is rejected before its error code is read.
        if (message.state != pendingState) {
            dismissLoadingDialog()
            ToastHelper.show(R.string.C9011vvvvCv)
            loginCallback?.onDecline()
            return
        }

        when (message.errorCode) {

            // ── Success ───────────────────────────────────────────────────────
            BaseResp.ErrCode.ERR_OK -> {
                val code = message.code
                // No listener is called here, so the caller gets no result for a success response
                // that carries no code.
                if (code == null) {
                    dismissLoadingDialog()
                    ToastHelper.show(R.string.C9011vvvvCv)
                    return
                }
                // The exchange is tied to the activity's lifecycleScope, so it stops if the
                // activity is destroyed first.
                AccountStore.instance.loginWithCode(
                    activity.lifecycleScope,
                    1,
                    code,
                    object : ActionListener {
                        override fun onAccept() {
                            EventReporter.logClick(StringDecoder.decode("", ""))
                            ToastHelper.show(R.string.CC0802bbbbb)
                            loginCallback?.onAccept()
                            dismissLoadingDialog()
                        }

                        override fun onLearnMore() {}
                        override fun onDismiss() {}
                        override fun onDecline() {
                            EventReporter.logClick(StringDecoder.decode("", ""))
                            loginCallback?.onDecline()
                            dismissLoadingDialog()
                            ToastHelper.show(R.string.C9011vvvvCv)
                        }
                    })
            }

            // ── WeChat App authorization denied ──────────────────────────────
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                dismissLoadingDialog()
                ToastHelper.show(R.string.C715mmm4mmC)
                // Denial and cancellation go to onLearnMore and onDismiss, not onDecline, so
                // callers can tell them apart from failures.
                loginCallback?.onLearnMore()
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                dismissLoadingDialog()
                ToastHelper.show(R.string.C685e3eCeee)
                loginCallback?.onDismiss()
            }

            else -> {
                dismissLoadingDialog()
                ToastHelper.show(R.string.C9011vvvvCv)
                loginCallback?.onDecline()
            }
        }
    }

    private fun showLoadingDialog(activity: BaseActivity) {
        // The dialog is created once; if it is already attached, it is dismissed before being
        // shown again, since showing an attached fragment again throws.
        if (loadingDialog == null) loadingDialog = ImageSheetDialog()
        loadingDialog?.let {
            if (it.isAdded) it.dismissAllowingStateLoss()
        }
        loadingDialog?.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
    }

    private fun dismissLoadingDialog() {
        // Dismissing with state loss allowed lets this succeed even after the activity has saved
        // its state; it does nothing if the dialog was never shown.
        loadingDialog?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
    }
}
