/*
 * Carries a nullable coin count, coin-state list and update time.
 */
package app.wallet

data class CoinUpdateInfo(
    val coin: Int?,
    val list: List<CoinState>?,
    val updateTime: String?,
)
