/*
 * Keeps the BriveLin plan in preferences: a day count chosen from 3, 7 or 14, a start time passed
 * through startOfHour, and an award-shown flag. The day count is also cached in selectedDay.
 */
package app.brivelin

import app.prefs.PrefsHolder
import app.database.prefill.PrebuiltDatabaseProvider
import app.info.AppContextHolder
import app.info.startOfHour
import app.text.StringDecoder as Strings
import java.util.concurrent.TimeUnit

object BriveLinSettings {

    @JvmField
    val dayModeKey = Strings.decode("", "")
    @JvmField
    val shownFlagKey = Strings.decode("", "")
    @JvmField
    val startTimeKey = Strings.decode("", "")

    @JvmField
    val days = lazy { listOf(3,7,14) }

    @JvmField
    var selectedDay: Int? = null

    /**
     * Runs on first access of the object, and throws if appContext is still null.
     */
    init {
        PrebuiltDatabaseProvider.buildDatabase(AppContextHolder.appContext!!)
    }

    fun setDayMode(briveLinDayMode: Int) {
        if(briveLinDayMode !in getDayOptions()) {
            throw RuntimeException(Strings.decode("", ""))
        }
        // The first stored choice wins, so later calls reload it and keep the original start time.
        if(hasDayMode()) {
            selectedDay = PrefsHolder.get().getInt(dayModeKey, 0)
        } else {
            selectedDay = briveLinDayMode
            PrefsHolder.get().putInt(dayModeKey, briveLinDayMode)
            PrefsHolder.get().putLong(startTimeKey, startOfHour(System.currentTimeMillis()))
        }
    }

    fun getDayMode(): Int {
        selectedDay?.let {
            return it
        }
        // Throws when nothing is cached or stored, so setDayMode must run first.
        if(!hasDayMode()) throw RuntimeException(Strings.decode("", ""))
        return PrefsHolder.get().getInt(dayModeKey, 3).apply {
            selectedDay = this
        }
    }

    fun getDayOptions(): List<Int> = days.value

    val instance: BriveLinSettings get() = this

    /** A plan has been picked: the award page opens directly (BaseAwardFragment's BriveLinManager.isEnabled()). */
    fun isEnabled(): Boolean = hasDayMode()

    fun hasDayMode(): Boolean = PrefsHolder.get().contains(dayModeKey)

    fun isAwardShown(): Boolean = PrefsHolder.get().getBoolean(shownFlagKey, false)

    fun markAwardShown() {
        PrefsHolder.get().putBoolean(shownFlagKey, true)
    }

    fun getBriveLinDay(): Int {
        val today = startOfHour(System.currentTimeMillis())
        // Whole days since start, truncated, plus one: a 48-hour gap gives 2+1 = 3 and 47 hours
        // gives 1+1 = 2, while with no stored start the gap is zero, giving day 1.
        return TimeUnit.MILLISECONDS.toDays(today - PrefsHolder.get().getLong(startTimeKey, today)).toInt() + 1
    }
}
