/*
 * Groups three integer counts into one immutable value with generated equality and copy.
 */
package app.grid

public data class RewardCounts(
    val freeTimes: Int,
    val increaseTimes: Int,
    val awardedTimes: Int,
)
