/*
 * Declares one operation, close, for things that can be closed.
 */
package BelteRix

interface AdCloseable {
    fun close()
}
