/*
 * Holds a coin count as one integer value.
 */
package app.reward.task

data class CoinAmount(val coinNum: Int)
