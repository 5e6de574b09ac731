package app.chat

import DrariZo.ResourceViewModel
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.chat.db.DatabaseAssetProvider
import app.chat.db.MessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A group chat's messages from the prefilled message database: the first message at once, then each following one
 * (`next`) as it arrives; an opened red packet is stored as type 6.
 */
class ChatViewModel(application: Application) : ResourceViewModel(application) {

    private val dao: MessageDao get() = messageDao ?: DatabaseAssetProvider.database

    private val itemsState = MutableStateFlow<List<GroupMessageEntity>?>(null)
    val items: StateFlow<List<GroupMessageEntity>?> = itemsState

    private val newItemState = MutableStateFlow<GroupMessageEntity?>(null)
    val newItem: StateFlow<GroupMessageEntity?> = newItemState

    /** (position, type) of a message whose type changed. */
    private val textItemState = MutableStateFlow<Pair<Int, Int>?>(null)
    val textItem: StateFlow<Pair<Int, Int>?> = textItemState

    fun setData(group: Int, title: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val shown = dao.selectUpToId(FIRST_MESSAGE)
            itemsState.value = shown
            var next = shown.lastOrNull()?.next
            while (next != null && next > 0) {
                delay(MESSAGE_INTERVAL)
                val message = dao.selectById(next).firstOrNull() ?: break
                newItemState.value = message
                next = message.next
            }
        }
    }

    fun setRewardData(msgId: Int, pos: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.updateTypeById(msgId)
            textItemState.value = Pair(pos, OPENED)
        }
    }

    companion object {
        const val OPENED = 6
        const val FIRST_MESSAGE = 1
        const val MESSAGE_INTERVAL = 2_000L

        /** The message store: the app's prefilled database unless another is handed in. */
        var messageDao: MessageDao? = null
    }
}
