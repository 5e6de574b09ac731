/*
 * Row data for one chat-list entry: icon, name and preview text.
 */
package app.chat

data class ChatItem(
    val imageResId: Int,
    val name: String,
    val lastMessage: String,
)
