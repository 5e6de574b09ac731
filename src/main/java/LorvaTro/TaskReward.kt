package LorvaTro

/**
 * Carries the reward credited when a task finishes, and is posted as an event payload.
 */
data class TaskReward(
    val reward: Int
)
