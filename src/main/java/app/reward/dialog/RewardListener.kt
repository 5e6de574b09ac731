package app.reward.dialog

interface RewardListener {
    fun onReward()
}
