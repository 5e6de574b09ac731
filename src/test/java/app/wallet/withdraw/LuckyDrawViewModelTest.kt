package app.wallet.withdraw

import android.os.Looper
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
}
