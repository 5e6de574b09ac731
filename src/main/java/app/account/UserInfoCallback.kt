/*
 * Callback for a user-info request: success delivers the response, failure carries nothing.
 */
package app.account

import androidx.core.app.proto.GetUinfo.GetUserInfoResp

interface UserInfoCallback {
    fun onUserInfoReceived(userInfo: GetUserInfoResp)
    fun onRequestFailed()
}
