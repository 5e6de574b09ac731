/*
 * Callback that reports a message id together with its position.
 */
package app.chat

fun interface ItemListener {
    fun onMessageAt(messageId: Int, position: Int)
}
