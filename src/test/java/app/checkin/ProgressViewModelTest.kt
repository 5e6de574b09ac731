package app.checkin

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class ProgressViewModelTest {

    /** The seven days' states as a fresh check-in page gets them (0 to come, 1 to sign today, 2 signed). */
    private fun states(): List<Int> {
        val model = ProgressViewModel(RuntimeEnvironment.getApplication())
        model.refreshProgress()
        val end = System.currentTimeMillis() + 5000
        while (model.pageItemsFlow.value.none { it.state != 0 } && System.currentTimeMillis() < end) Thread.sleep(10)
        return model.pageItemsFlow.value.map { it.state }
    }

    @Test
    fun todaysDayIsOfferedOnceAndStaysSignedOnTheNextStart() {
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0), states())

        CheckInManager.appendDay(1) // what the day's rewarded video does once it is reported
        assertEquals(listOf(2, 0, 0, 0, 0, 0, 0), states())
        assertEquals(CheckInManager[0], CheckInManager.getPoints())
    }

    /** The page's collector is handed the marked days, not only the list it already holds. */
    @Test
    fun theMarkedDaysReachThePagesCollector() {
        val model = ProgressViewModel(RuntimeEnvironment.getApplication())
        val seen = java.util.concurrent.CopyOnWriteArrayList<List<Int>>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { model.pageItemsFlow.collect { pages -> seen += pages.map { it.state } } }
        model.refreshProgress()
        val end = System.currentTimeMillis() + 5000
        while (seen.none { states -> states.any { it != 0 } } && System.currentTimeMillis() < end) Thread.sleep(10)
        scope.cancel()
        assertEquals(1, seen.last().count { it != 0 })
    }
}
