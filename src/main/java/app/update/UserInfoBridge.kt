/*
 * Exposes a JavaScript-callable method that returns a JSON string holding the current account's
 * openid and the app label resource. Any exception while building it yields an empty string
 * instead.
 */
package app.update

import NorneNo.ContextHolder
import android.webkit.JavascriptInterface
import app.account.AccountManager
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import org.json.JSONObject

class UserInfoBridge {
    @JavascriptInterface
    fun getUserInfo(): String {
        return try {
            val userInfo = JSONObject().apply {
                val userIdKey = StringDecoder.decode("", "")
                AccountManager.instance.userInfo
                // With no signed-in user, the safe call gives null and toString() stores the text
                // "null" under the key.
                put(userIdKey, AccountManager.instance.userInfo?.openid.toString())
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
