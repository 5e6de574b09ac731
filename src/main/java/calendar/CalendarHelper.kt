package calendar

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.TimeZone

/** Puts a reminder for each day of the coming week into the user's calendar (the cash dialogs, MainActivity). */
object CalendarHelper {
    /** MainActivity.onRequestPermissionsResult checks this code. */
    private const val REQUEST_CODE = 12345
    private val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    fun hasCalendarPermissions(context: Context?): Boolean = context != null && permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestCalendarPermissions(activity: Activity?) {
        activity ?: return
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    /** Adds one event a day for seven days from tomorrow, with a reminder when [remind] is set. */
    fun addWeeklyEvents(context: Context?, remind: Boolean) {
        if (context == null || !hasCalendarPermissions(context)) return
        val resolver = context.contentResolver
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
        }
        repeat(7) {
            start.add(Calendar.DAY_OF_YEAR, 1)
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, context.applicationInfo.loadLabel(context.packageManager).toString())
                put(CalendarContract.Events.DTSTART, start.timeInMillis)
                put(CalendarContract.Events.DTEND, start.timeInMillis + 30 * 60 * 1000L)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
            if (remind) {
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                    put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment?.toLong())
                    put(CalendarContract.Reminders.MINUTES, 0)
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                })
            }
        }
    }
}
