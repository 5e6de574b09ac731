/*
 * Functional interface with a single confirmation callback, so a lambda can be passed directly.
 */
package EvreVio

fun interface DialogCallback {
    fun onConfirmed()
}
