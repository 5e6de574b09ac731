/*
 * Holds a coin count as a single integer.
 */
package app.wallet

data class CoinBalance(
    val coinNum: Int
)
