package app.wallet

data class CoinState(
    val coin: Int, var remain: Int, val additional: WithdrawCondition?
)
