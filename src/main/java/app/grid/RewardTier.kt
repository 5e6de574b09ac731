/*
 * Pairs a status code with a needed count as one immutable value.
 */
package app.grid

public data class RewardTier(val status: Int, val needTimes: Int)
