/*
 * Single-method callback that receives a Boolean whenever its first-state changes.
 */
package app.callback

fun interface PlayCallback {
    fun onFirstChanged(isFirst: Boolean)
}
