package app.chat

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedPacketAdapterTest {

    @Test
    fun aTappedRedPacketNamesItsMessageAndAnOpenedOneCannotBeTappedAgain() {
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val tapped = mutableListOf<Pair<Int, Int>>()
        val adapter = RedPacketAdapter(host.get(), 0) { id, position -> tapped += id to position }
        adapter.updateItems(listOf(
            GroupMessageEntity(1, 3, 1, "a", "", "hello", ""),
            GroupMessageEntity(3, 4, 2, "b", "", "", ""),
        ), true)
        val row = adapter.onCreateViewHolder(FrameLayout(host.get()), 0)
        adapter.onBindViewHolder(row, 0)
        assertEquals(View.GONE, row.binding.actionView.visibility)
        adapter.onBindViewHolder(row, 1)
        row.binding.actionView.performClick()
        assertEquals(listOf(3 to 1), tapped)

        adapter.updateItemType(1, ChatViewModel.OPENED)
        adapter.onBindViewHolder(row, 1)
        row.binding.actionView.performClick()
        assertEquals(1, tapped.size)
        host.pause().stop().destroy()
    }
}
