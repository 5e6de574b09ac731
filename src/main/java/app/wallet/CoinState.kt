package app.wallet

data class CoinState(
    val coin: Int, var remain: Int, val additional: WithdrawCondition?
)

/** The names the withdraw fragment reads the first config by. */
val CoinState.requiredProgress: Int get() = coin

val CoinState.amount: Int get() = remain

val CoinState.withdrawInfo: WithdrawCondition? get() = additional

val WithdrawCondition.enabled: Boolean get() = canWithDraw
