package app.checkin

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressViewModelTest {

    /** The seven days' states as a fresh check-in page gets them (0 to come, 1 to sign today, 2 signed). */
    private fun states(): List<Int> {
        val model = ProgressViewModel(RuntimeEnvironment.getApplication())
        val first = model.pageItemsFlow.value
        model.refreshProgress()
        val end = System.currentTimeMillis() + 5000
        while (model.pageItemsFlow.value.none { it.state != 0 } && System.currentTimeMillis() < end) Thread.sleep(10)
        return first.map { it.state }
    }

    @Test
    fun todaysDayIsOfferedOnceAndStaysSignedOnTheNextStart() {
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0), states())

        CheckInManager.appendDay(1) // what the day's rewarded video does once it is reported
        assertEquals(listOf(2, 0, 0, 0, 0, 0, 0), states())
        assertEquals(CheckInManager[0], CheckInManager.getPoints())
    }
}
