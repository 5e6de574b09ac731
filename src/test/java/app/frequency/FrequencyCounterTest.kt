package app.frequency

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FrequencyCounterTest {

    private fun at(day: Int, hour: Int, minute: Int) =
        Calendar.getInstance().apply { set(2026, Calendar.MARCH, day, hour, minute, 0) }.timeInMillis

    @Test
    fun countsAreDailyWithTheDayStartingAtEleven() {
        assertEquals(AppContextHolder.alignToElevenAm(at(1, 12, 0)), AppContextHolder.alignToElevenAm(at(2, 10, 59)))
        assertNotEquals(AppContextHolder.alignToElevenAm(at(2, 10, 59)), AppContextHolder.alignToElevenAm(at(2, 11, 0)))

        FrequencyCounter.incrementCountToday()
        FrequencyCounter.incrementSlotCountToday(1020)
        FrequencyCounter.incrementSlotCountToday(1020)
        assertEquals(1, FrequencyCounter.getCountToday())
        assertEquals(2, FrequencyCounter.getSlotCountToday(1020))
        assertEquals(0, FrequencyCounter.getSlotCountToday(2000))
    }
}
