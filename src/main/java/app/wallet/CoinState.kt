package app.wallet

data class CoinState(
    val coin: Int, var remain: Int, val additional: WithdrawCondition?
)

/** The names the withdraw fragment reads the first config by. */
val CoinState.requiredProgress: Int get() = coin

val CoinState.amount: Int get() = remain

val CoinState.withdrawInfo: WithdrawCondition? get() = additional

val CoinState.rule: WithdrawCondition? get() = additional

val CoinState.remainingTimes: Int get() = remain

/** The ads the tier needs watched before its withdraw. */
val CoinState.requiredAdCount: Int get() = additional?.needViewCount ?: 0

val WithdrawCondition.enabled: Boolean get() = canWithDraw
