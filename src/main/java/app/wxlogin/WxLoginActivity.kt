/*
 * Signs the user in through the WeChat SDK and then opens MainActivity. setupContent subscribes to
 * OAuthError responses on the event bus, wires the login button and slides the button in. A click
 * sends a SendAuth request. The response comes back through the bus to handleAuthResponse, which
 * passes a valid code to AccountManager.loginWithCode with this activity as the listener.
 * onUserInfoReceived shows a loading dialog and requests permissions, and the permission result
 * dismisses the dialog and replaces the task with MainActivity.
 */
package app.wxlogin

import DrariZo.AppConfigManager
import DrariZo.BaseActivity
import app.toast.ToastHelper
import app.account.AccountManager
import app.account.ActionListener
import app.account.UserInfoCallback
import app.ads2.AdSlotManager as AdManager
import app.auth.OAuthError
import app.about.AppInfoViewModel
import app.reward.dialog.DualHintFragment
import app.service.EventBus as EventBusImpl
import app.service.ServiceLocator
import app.brivelin.EventLogger
import app.info.ToastUtil
import app.screen.ScreenHelper
import SystemInfo.ActivityUtils
import app.text.StringDecoder
import app.ui.binding.WxLoginBinding
import ad.strategy.AdStrategyFetcher
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.app.proto.GetUinfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import neo.android.ctscroge.tjb.main.MainActivity

class WxLoginActivity : BaseActivity(), ActionListener, UserInfoCallback {
    /**
     * Built on first use with the app id from the loaded config; a null config passes a null app
     * id to the factory.
     */
    private val wxApi: IWXAPI by lazy {
        val config = AppConfigManager.instance.loadConfig()
        WXAPIFactory.createWXAPI(this, config?.wechatAppId, false)
    }
    /**
     * Ties the request in onUserInfoReceived to the check in onRequestPermissionsResult, so both
     * must use this same value.
     */
    private val permissionRequestCode = 12113
    /**
     * Shown once user info arrives and dismissed only when the permission result comes back.
     */
    private val loadingDialog by lazy {
        DualHintFragment()
    }
    override fun getScreenConfig() = screenConfig

    @get:JvmName("screenConfigValue") val screenConfig: AppInfoViewModel by viewModels()
    override fun getViewBinding() = viewBinding

    @get:JvmName("viewBindingValue") val viewBinding: WxLoginBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        WxLoginBinding.inflate(layoutInflater)
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun setupContent() {
        ScreenHelper.setFullScreen(this, true)
        // Receive auth responses from the event bus while at least CREATED
        ServiceLocator.get(EventBusImpl::class.java).observe(
            this,
            OAuthError::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { response: OAuthError ->
            handleAuthResponse(response)
        }
        viewBinding.loginButton.setOnClickListener { view ->
            onLoginButtonClick(view)
        }
        // Starts the button at screen width, off the right edge, and eases it to translationX 0
        // over 500 ms.
        val animator =
            ValueAnimator.ofFloat(ActivityUtils.getScreenWidth(this), 0f).apply {
                addUpdateListener { animation -> updateSlideOffset(animation) }
                duration = 500
            }
        animator.start()
    }

    override fun onAccept() {
        dismissInputDialog()
        // Passes this activity as the callback, so the result lands in onUserInfoReceived or
        // onRequestFailed.
        AccountManager.instance.fetchUserInfo(lifecycleScope, this)
        showMessage(R.string.Bwww784wwB0)
    }

    override fun onDecline() {
        dismissInputDialog()
        EventLogger.logError("", "",ToastUtil.instance)
    }

    override fun onLearnMore() {
    }

    override fun onDismiss() {
    }


    private fun onLoginButtonClick(view: View) {
        // Without the WeChat app no request is sent; the user only sees the logged error.
        if (wxApi.isWXAppInstalled()) {
            showMessage(R.string.C9zz336Czzz)
            val req = SendAuth.Req().apply {
                scope = StringDecoder.decode("", "")
                // handleAuthResponse compares the response state with this same decoded value, so
                // the two must stay in step.
                state = StringDecoder.decode("", "")
            }
            wxApi.sendReq(req)
        } else {
            EventLogger.logError("", "",ToastUtil.instance)
        }
    }

    private fun updateSlideOffset(animator: ValueAnimator) {
        val offset = animator.animatedValue as Float
        viewBinding.loginButton.translationX = offset
    }

    private fun handleAuthResponse(response: OAuthError) {
        // A response whose state differs from the one sent is rejected before its error code is
        // read.
        if (response.state != StringDecoder.decode("", "")) {
            ToastHelper.show(app.mobile.infrastructure.R.string.Bwww0ww301)
            return
        }
        // Every branch except a successful login with a code dismisses the input dialog, so no
        // outcome leaves it open.
        when (response.errorCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                dismissInputDialog()
                ToastHelper.show(app.mobile.infrastructure.R.string.Bww202)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                dismissInputDialog()
                ToastHelper.show(app.mobile.infrastructure.R.string.Bww201)
            }
            BaseResp.ErrCode.ERR_OK -> {
                showMessage(R.string.AyyyyAy0501)
                val authCode = response.code
                // A successful response can still lack a code; that case is treated like an
                // unknown error.
                if (authCode != null) {
                    // The 1 is passed to loginWithCode unchanged.
                    AccountManager.instance.loginWithCode(lifecycleScope, 1, authCode, this)
                } else {
                    dismissInputDialog()
                    ToastHelper.show(app.mobile.infrastructure.R.string.Bwww0ww301)
                }
            }
            else -> {
                dismissInputDialog()
                ToastHelper.show(app.mobile.infrastructure.R.string.Bwww0ww301)
            }
        }
    }

    override fun onUserInfoReceived(userInfo: GetUinfo.GetUserInfoResp) {
        dismissInputDialog()
        // Both callbacks are empty, so the outcome of the strategy fetch is ignored here.
        AdStrategyFetcher.instance.fetchStrategy({},{})
        AdManager.getInstance().refreshAd(2000)
        loadingDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
        // The dialog stays up until the system returns this request to onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            ), permissionRequestCode
        )
    }

    override fun onRequestFailed() {
        dismissInputDialog()
        EventLogger.logError("", "",ToastUtil.instance)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // MainActivity opens whatever grantResults hold; only the request code is checked.
        if (requestCode == permissionRequestCode) {
            // Exceptions from dismissing are swallowed, so navigation goes ahead even if the
            // dialog cannot be closed.
            try {
                loadingDialog.dismissAllowingStateLoss()
            } catch (_: Exception) {
            }
            // NEW_TASK with CLEAR_TASK removes this activity from the back stack, so Back from
            // MainActivity does not return to login.
            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
        }
    }
}
