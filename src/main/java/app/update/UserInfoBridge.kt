package app.update

import NorneNo.ContextHolder
import android.webkit.JavascriptInterface
import app.account.AccountManager
import app.user.UserPrefs
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import org.json.JSONObject

class UserInfoBridge {
    @JavascriptInterface
    fun getUserInfo(): String {
        return try {
            val userInfo = JSONObject().apply {
                val userIdKey = StringDecoder.decode("", "")
                AccountManager.getInstance().getAccount()
                put(userIdKey, UserPrefs.getUserId().toString())
                put(
                    StringDecoder.decode("", ""),
                    ContextHolder.getLazy().requireContext().resources.getString(
                        R.string.app_label
                    )
                )
            }
            userInfo.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
