package app.chat

import androidx.room.Room
import com.b.w.mobile.ui.gchat.simple.db.MessageDatabase
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {

    @Test
    fun messagesFollowTheirChainAndAnOpenedRedPacketIsStoredAsOpened() {
        val app = RuntimeEnvironment.getApplication()
        val db = Room.databaseBuilder(app, MessageDatabase::class.java, "chat-test").createFromAsset("chat.db").allowMainThreadQueries().build()
        ChatViewModel.messageDao = db.messageDao()
        val viewModel = ChatViewModel(app)
        viewModel.setData(0, "")
        runBlocking {
            assertEquals(listOf(1), withTimeout(5_000) { viewModel.items.first { it != null } }!!.map { it.id })
            assertEquals(2, withTimeout(5_000) { viewModel.newItem.first { it != null } }!!.id)
            val redPacket = db.messageDao().selectById(3).single()
            assertEquals(2, redPacket.type)
            viewModel.setRewardData(redPacket.id!!, 2)
            assertEquals(Pair(2, ChatViewModel.OPENED), withTimeout(5_000) { viewModel.textItem.first { it != null } })
        }
        assertEquals(ChatViewModel.OPENED, db.messageDao().selectById(3).single().type)
        viewModel.viewModelScope.cancel()
        ChatViewModel.messageDao = null
        db.close()
    }
}
