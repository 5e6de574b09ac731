/*
 * Single-method callback that receives a needTimes value, so it can be implemented as a lambda.
 */
package app.grid

public fun interface TimesListener {
    public fun onTimesNeeded(needTimes: Int)
}
