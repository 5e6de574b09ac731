/*
 * Groups app settings in a data class; every field is nullable, so a missing value is held as
 * null.
 */
package DrariZo

import DrariZo.Page as ShortcutConfig

/**
 * Only the hold time, the two ad flags and the novice reward config can be reassigned after
 * construction.
 */
data class RemoteAppConfig(
    var stayHoldTime: Long?,
    var pureAdditionalAd: Boolean?,
    var pureShowAd: Boolean?,
    val wechatAppId: String?,
    val mapAppKey: String?,
    val stdEcpm: Int?,
    var noviceRewardConfig: NoviceRewardConfig?,
    val recallNotificationConfig: StyleConfig?,
    val recallShortcutConfig: ShortcutConfig?,
)
