/*
 * Declares one callback, onRewardVerify, with no arguments or result.
 */
package BelteRix

/**
 * 激励校验回调。
 */
interface RewardVerifyCallback {
    fun onRewardVerify()
}
