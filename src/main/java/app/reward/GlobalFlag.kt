/*
 * Single shared mutable isStart flag, false until some caller assigns it.
 */
package app.reward

object GlobalFlag {
    var isStart: Boolean = false
}
