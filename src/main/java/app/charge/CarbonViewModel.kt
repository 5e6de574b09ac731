/*
 * Stores charging statistics in the preferences held by PrefsHolder, exposing each value as a
 * property that reads or writes the store on every access rather than caching it. Stored totals
 * start at zero, and the add functions read the current total and write back the sum, so repeated
 * calls accumulate across app restarts. The count flow is held in memory and is separate from the
 * stored count.
 */
package app.charge

import android.app.Application
import DrariZo.ResourceViewModel
import app.prefs.PrefsHolder
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class CarbonViewModel(application: Application): ResourceViewModel(application) {



    /**
     * Created on first access with 3 and never linked to the stored count, so updating one does
     * not change the other.
     */
    val countFlow by lazy {
        MutableStateFlow(3)
    }

    val timeKey = StringDecoder.decode("", "")

    val durationKey = StringDecoder.decode("", "")

    val powerKey = StringDecoder.decode("", "")

    val hoursKey = StringDecoder.decode("", "")

    val countKey = StringDecoder.decode("", "")

    val moneyKey = StringDecoder.decode("", "")

    val carbonKey = StringDecoder.decode("", "")

    var isPower: Boolean
        get() = PrefsHolder.get().getBoolean(powerKey, false)
        set(power) = PrefsHolder.get().putBoolean(powerKey, power)

    var time: Long
        get() = PrefsHolder.get().getLong(timeKey, 0L)
        set(time) = PrefsHolder.get().putLong(timeKey, time)

    /**
     * Falls back to 8 until a value has been written.
     */
    var duration: Int
        get() = PrefsHolder.get().getInt(durationKey, 8)
        set(time) = PrefsHolder.get().putInt(durationKey, time)

    /**
     * Read-only here; the matching add function below is the only way this class changes it.
     */
    val money get() = PrefsHolder.get().getFloat(moneyKey, 0f)

    val count get() = PrefsHolder.get().getInt(countKey, 0)

    val carbon get() = PrefsHolder.get().getFloat(carbonKey, 0f)

    val hours get() = PrefsHolder.get().getFloat(hoursKey, 0f)

    /**
     * Adds to the stored total rather than replacing it, e.g. a stored 1.5 followed by
     * addCarbon(0.5) stores 2.0.
     */
    fun addCarbon(carbon: Float) = PrefsHolder.get().putFloat(carbonKey, this.carbon + carbon)

    fun addCount(count: Int) = PrefsHolder.get().putInt(countKey, this.count + count)

    fun addMoney(money: Float) = PrefsHolder.get().putFloat(moneyKey, this.money + money)

    fun addHours(hours: Float) = PrefsHolder.get().putFloat(hoursKey, this.hours + hours)
}
