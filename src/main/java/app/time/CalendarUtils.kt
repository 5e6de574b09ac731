package app.time

import java.util.Calendar

/** Calendar helpers for the app's time arithmetic. */
object CalendarUtils {

    fun calendarAt(timeMillis: Long, field: Int, value: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        calendar.set(field, value)
        return calendar
    }

    /** The start (hourOfDay:minute) of the day that holds [timeMillis], for days that begin at that time. */
    fun calendarOf(timeMillis: Long, hourOfDay: Int, minute: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (calendar.timeInMillis > timeMillis) calendar.add(Calendar.DAY_OF_MONTH, -1)
        return calendar
    }
}
