package LorvaTro

/**
 * Lists the reward values a task manager asks for: scale, start reward, per-task roll, step and
 * limit.
 */
interface TaskRewardPolicy {
    fun getRewardScale(): Float
    fun getStartReward(isFirst: Boolean): Int
    fun rollReward(completeTaskNum: Int): Int
    fun getRewardStep(): Int
    fun getRewardLimit(): Int
}
