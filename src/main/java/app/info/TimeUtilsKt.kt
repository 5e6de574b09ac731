/*
 * Extension functions on epoch-millisecond Long values: they format durations and dates, move a
 * time by hours, days or years, and bring it back to the start of its minute, hour or day. The
 * work uses java.util.Calendar; instances from getInstance use the default time zone and locale.
 * Most bodies run as an immediately invoked lambda that only scopes the work, and the lambda's
 * last expression is the result.
 */
package app.info

import app.text.StringDecoder as Strings
import app.time.CalendarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@JvmField
val DURATION_FORMAT = Strings.decode("", "")

/**
 * Hours are not wrapped at 24, so 90,061,000 ms gives 25 hours, 1 minute and 1 second. Minutes and
 * seconds are the remainders mod 60.
 */
fun Long.formatDuration(): String {
    return formatDuration@ {
        val msTemp = this
        val hours = TimeUnit.MILLISECONDS.toHours(msTemp)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(msTemp) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(msTemp) % 60
        String.format(Strings.decode("", ""), hours, minutes, seconds)
    }.invoke()
}

fun Long.startOfHour(): Long {
    return startOfHour@ {
        val cal = CalendarUtils.calendarAt(this, Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.timeInMillis
    }.invoke()
}

/** The call form of [Long.startOfHour]. */
@JvmName("startOfHourOf")
fun startOfHour(time: Long): Long = time.startOfHour()

/**
 * HOUR is the 12-hour field, but add carries into larger fields, so adding 5 hours to 10 PM gives
 * 3 AM the next day.
 */
fun Long.addHours(gap: Int): Long {
    return addHours@ {
        val cal = Calendar.getInstance()
        cal.timeInMillis = this
        cal.add(Calendar.HOUR, gap)
        cal.timeInMillis
    }.invoke()
}

/**
 * Adds calendar days and carries across year ends, so Dec 30 plus 3 gives Jan 2. Across a
 * daylight-saving change the wall-clock time is kept, so the gap is not always 24 hours.
 */
fun Long.addDays(gap: Int): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    cal.add(Calendar.DAY_OF_YEAR, gap)
    return cal.timeInMillis
}

fun Long.startOfMinute(): Long {
    return startOfMinute@ {
        val cal = CalendarUtils.calendarAt(this, Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.timeInMillis
    }.invoke()
}

fun Long.startOfDay(): Long {
    return startOfDay@ {
        val cal = CalendarUtils.calendarAt(this, Calendar.DAY_OF_MONTH, 0)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.timeInMillis
    }.invoke()
}

/**
 * The week number follows the default locale's first day of the week and minimal days, so one
 * instant can get different numbers in different locales.
 */
fun Long.getWeekOfYear(): Int {
    return getWeekOfYear@ {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = this
        calendar.get(Calendar.WEEK_OF_YEAR)
    }.invoke()
}

/**
 * add clamps the day to the new month's length, so Feb 29 plus one year gives Feb 28.
 */
fun Long.addYears(gap: Int): Long {
    return addYears@ {
        val cal = Calendar.getInstance()
        cal.timeInMillis = this
        cal.add(Calendar.YEAR, gap)
        cal.timeInMillis
    }.invoke()
}

/**
 * Month and weekday names come from Locale.CHINA whatever the device locale. A new formatter per
 * call avoids sharing a SimpleDateFormat, which is not thread-safe.
 */
fun Long.formatDate(pattern: String): String {
    return formatDate@ {
        val formatter = SimpleDateFormat(pattern, Locale.CHINA)
        formatter.format(Date(this))
    }.invoke()
}

@JvmField
val HOUR_FORMAT = Strings.decode("", "")

@JvmField
val DATE_FORMAT = Strings.decode("", "")
