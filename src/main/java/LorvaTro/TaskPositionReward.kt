package LorvaTro

/**
 * Pairs a task position with the reward paid there; rewardNum returns the same value as reward.
 */
data class TaskPositionReward(val position: String, val reward: Int) {
    val rewardNum: Int get() = reward
}
