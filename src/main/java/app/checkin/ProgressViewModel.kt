/*
 * Holds the progress screen state: a decoded word list and a seven-day calendar, each exposed
 * through a MutableStateFlow. refreshProgress reads check-in data from CheckInManager on the IO
 * dispatcher and updates the private day list in place. It then publishes copies of that list to
 * pageItemsFlow.
 */
package app.checkin

import app.checkin.CheckInManager as Check
import android.app.Application
import androidx.lifecycle.viewModelScope
import DrariZo.ResourceViewModel
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProgressViewModel(application: Application) : ResourceViewModel(application) {

    /**
     * Although lazy, this runs during construction, because the wordsFlow initializer below reads
     * it.
     */
    val words: List<String> by lazy {
        listOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
        )
    }

    val wordsFlow = MutableStateFlow(words)

    /**
     * Day numbers run 1 to 7 and sit at index number minus one. State 0 means unmarked;
     * refreshProgress sets 2 for recorded days and 1 for the next day.
     */
    private val pageItems = listOf(
        CalendarDay(1, StringDecoder.decode("", ""), 0),
        CalendarDay(2, StringDecoder.decode("", ""), 0),
        CalendarDay(3, StringDecoder.decode("", ""), 0),
        CalendarDay(4, StringDecoder.decode("", ""), 0),
        CalendarDay(5, StringDecoder.decode("", ""), 0),
        CalendarDay(6, StringDecoder.decode("", ""), 0),
        CalendarDay(7, StringDecoder.decode("", ""), 0),
    )

    /**
     * Holds copies, so later in-place changes to pageItems do not alter a list that collectors
     * already received.
     */
    val pageItemsFlow = MutableStateFlow(pageItems.map { it.copy() })

    fun refreshProgress() {
        viewModelScope.launch(Dispatchers.IO) {
            // Mark the recorded days, then the next day if it is not recorded yet
            val past = Check.getDigits()
            if (past.isNotEmpty()) {
                past.forEach {
                    // Each recorded value must lie in 1..7 because it indexes pageItems directly,
                    // so a value of 3 sets index 2.
                    pageItems[it - 1].state = 2
                }
            }
            val gap = Check.getDaysSinceLast()
            // A gap of 0 gives day 1 and a gap of 6 gives day 7. A gap of 7 or more, or a negative
            // one, falls outside 1..7 and marks nothing.
            val current = gap + 1
            if (current in 1..7 && !past.contains(current)) {
                pageItems[current - 1].state = 1
            }
            // Assigns a fresh list of copies from the IO coroutine, since MutableStateFlow accepts
            // value writes from any thread.
            pageItemsFlow.value = pageItems.map { it.copy() }
        }
    }
}
