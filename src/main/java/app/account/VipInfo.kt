/*
 * Reports whether a possibly null VIP response marks the user as VIP right now.
 */
package app.account

import app.session.TimeTracker
import androidx.core.app.proto.UserVipInfo

fun UserVipInfo.UserVipInfoResp?.isVipActive(): Boolean {
    if (this == null) return false
    return userType != 0
            && userType != 4
            && expireTime > TimeTracker.getElapsedTime() / 1000
}
