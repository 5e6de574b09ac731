/*
 * Fetches user info through a signed request turned into a response flow. Errors from the flow go
 * to a UserInfoErrorLogger and each emitted response goes to a UserInfoCollector, and both wrap
 * the caller's callback.
 */
package app.account

import androidx.core.app.proto.GetUinfo.GetUserInfoReq
import androidx.core.app.proto.Response.CommonResponse
import app.api.signed.RequestSigner
import app.account.AccountManager.UserInfoCollector
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import kotlinx.coroutines.flow.catch
import app.text.StringDecoder as Strings

object UserManager {
    
    /**
     * 从服务器获取用户信息
     */
    suspend fun fetchUserInfo(
        req: GetUserInfoReq,
        userInfoCallback: UserInfoCallback
    ) {
        // Suspends until the response flow completes, so the caller needs a coroutine and is only
        // resumed after the callback has run.
        val call = RequestSigner.sendRequest(
            Strings.decrypt("", ""),
            req
        )
        val responseType = ResponseTypes.of(CommonResponse::class.java)
        buildResponseFlow(
            "", "", responseType, call, responseType
        ).catch(
            UserInfoErrorLogger(userInfoCallback)
        ).collect(
            UserInfoCollector(userInfoCallback)
        )
    }
    
}
