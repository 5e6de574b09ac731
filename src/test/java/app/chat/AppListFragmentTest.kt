package app.chat

import android.content.Intent
import android.os.Looper
import com.app.mobile.ui.core.FragmentHostActivity
import com.b.w.mobile.ui.gchat.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListFragmentTest {

    @Test
    fun theHostedListHoldsTheGroupChatAndItsRowsStopAtTheHiddenHighlightColour() {
        // FragmentHostActivity reads the fragment's class under its hidden extra key.
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java)
            .putExtra("", AppListFragment::class.java.name)
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).create().start()
        val list = controller.get().supportFragmentManager.fragments.single() as AppListFragment
        // A row's last message is highlighted in a hidden colour: Color.parseColor("") stops the list when rows bind.
        val stop = assertThrows(StringIndexOutOfBoundsException::class.java) {
            controller.resume().visible()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(stop.stackTrace.any { it.className == HighlightedItemAdapter::class.java.name })
        val rows = list.binding.recyclerView.adapter as HighlightedItemAdapter
        assertEquals(listOf("Group chat"), rows.items.map { it.name })
    }

    /** The list's app is added again when its page is made anew over the kept model: it is listed once, and shown. */
    @Test
    fun anAppAddedAgainIsListedOnceAndItsListIsSent() {
        val model = AppListViewModel(RuntimeEnvironment.getApplication())
        val sizes = mutableListOf<Int>()
        val watching = MainScope().launch { model.appList.collect { sizes += it.size } }
        shadowOf(Looper.getMainLooper()).idle()
        repeat(2) {
            model.addApp(R.string.title_with_count, R.drawable.ic_default_chat)
            shadowOf(Looper.getMainLooper()).idle()
        }
        watching.cancel()
        assertEquals(listOf(1, 2), sizes)
    }
}
