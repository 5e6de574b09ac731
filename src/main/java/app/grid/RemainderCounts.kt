/*
 * Groups three integer counts into one immutable value with generated equality and copy.
 */
package app.grid

public data class RemainderCounts(
    val remainderTimes: Int,
    val increaseTimes: Int,
    val remainderAwardedTimes: Int,
)
