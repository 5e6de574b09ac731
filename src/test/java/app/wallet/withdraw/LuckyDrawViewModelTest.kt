package app.wallet.withdraw

import android.os.Looper
import android.widget.FrameLayout
import com.app.mobile.ui.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LuckyDrawViewModelTest {

    /** A draw that ends with no cash stops on one of the ring's zero cells, never on another prize. */
    @Test
    fun aDrawWithNoCashStopsOnAZeroCell() {
        val draw = LuckyDrawViewModel(RuntimeEnvironment.getApplication())
        repeat(30) {
            var ended = false
            draw.startDraw(0) { ended = true }
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
            assertTrue(ended)
            assertTrue("stopped on ${draw.selectedIndex.value}", draw.items.value[draw.selectedIndex.value].cashNum == 0)
        }
    }

    /** The draw stopping on the second of the two equal zero cells marks that cell, not the first. */
    @Test
    fun theSecondOfTwoEqualCellsShowsItselfChosen() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = SelectAdapter(context)
        adapter.setItems(LuckyDrawViewModel(context).items.value)
        adapter.setSelectedIndex(8)
        val first = adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, 2) }
        val second = adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, 8) }
        assertEquals(R.drawable.ic_check_normal, shadowOf(first.binding.checkIcon.drawable).createdFromResId)
        assertEquals(R.drawable.ic_check_selected, shadowOf(second.binding.checkIcon.drawable).createdFromResId)
    }
}
