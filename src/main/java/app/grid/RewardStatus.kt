package app.grid

//奖励档位状态
public object RewardStatus {
    public const val STATE_LOCKED     = 0   // 未达成
    public const val STATE_CLAIMABLE  = 1   // 达成未领
    public const val STATE_CLAIMED    = 2   // 已领取

}
