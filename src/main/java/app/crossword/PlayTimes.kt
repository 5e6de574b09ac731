/*
 * Immutable value holding four integer counters for free, awarded, increase and pass times.
 */
package app.crossword

data class PlayTimes(
    val freeTimes: Int,
    val awardedTimes: Int,
    val increaseTimes: Int,
    val passTimes: Int,
)
