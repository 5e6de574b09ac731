package app.chat

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import androidx.room.Room
import app.reward.dialog.BaseRewardDialog
import com.b.w.mobile.ui.gchat.R
import com.b.w.mobile.ui.gchat.simple.db.MessageDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    @Test
    fun aTappedRedPacketOpensTheTaskDialogAndItsRewardStoresThePacketOpened() {
        val app = RuntimeEnvironment.getApplication()
        // The message database's name is a hidden string: the screen reads the asset through a database the test opens.
        val db = Room.databaseBuilder(app, MessageDatabase::class.java, "chat-screen").createFromAsset("chat.db").allowMainThreadQueries().build()
        ChatViewModel.messageDao = db.messageDao()
        // ChatActivity.start puts its title, icon and group under one hidden key, so the group (an Int) is left and the
        // title read stops the screen; the test's intent carries the title alone (group 0).
        val intent = Intent(app, ChatActivity::class.java).putExtra("", "Group")
        val controller = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        val chat = controller.get()
        val list = chat.viewBinding.recyclerView
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
        }
        // Messages follow their chain every two seconds; the third is the group owner's red packet.
        waitFor { (list.adapter?.itemCount ?: 0) >= 3 && list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<ImageView>(R.id.action_view)!!.performClick()
        waitFor { chat.supportFragmentManager.fragments.any { it is BaseRewardDialog<*> } }
        (chat.supportFragmentManager.fragments.single { it is BaseRewardDialog<*> } as BaseRewardDialog<*>).rewardListener!!.onReward()
        waitFor { (list.adapter as RedPacketAdapter).items[2].type == ChatViewModel.OPENED }
        assertEquals(ChatViewModel.OPENED, db.messageDao().selectById(3).single().type)
        controller.pause().stop().destroy()
        ChatViewModel.messageDao = null
        db.close()
    }
}
