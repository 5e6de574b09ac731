package app.time

import java.util.Calendar

/** Calendars for a moment with one field, or the time of day, set. */
object CalendarUtils {

    fun calendarAt(timestamp: Long, field: Int, value: Int): Calendar =
        Calendar.getInstance().apply {
            timeInMillis = timestamp
            set(field, value)
        }

    fun calendarOf(timestamp: Long, hourOfDay: Int, minute: Int): Calendar =
        Calendar.getInstance().apply {
            timeInMillis = timestamp
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
        }
}
