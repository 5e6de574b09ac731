/*
 * Declares one capability: registering a callback for reward verification.
 */
package BelteRix

/**
 * 激励校验能力。
 */
interface RewardVerifier {
    fun setRewardVerifyCallback(callback: RewardVerifyCallback)
}
