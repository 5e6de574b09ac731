package app.charge

import android.app.Application
import DrariZo.ResourceViewModel
import app.prefs.PrefsHolder
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class CarbonViewModel(application: Application): ResourceViewModel(application) {



    private val countFlow by lazy {
        MutableStateFlow(3)
    }

    fun getCountFlow() = countFlow

    val timeKey = StringDecoder.decode("", "")

    val durationKey = StringDecoder.decode("", "")

    val powerKey = StringDecoder.decode("", "")

    val hoursKey = StringDecoder.decode("", "")

    val countKey = StringDecoder.decode("", "")

    val moneyKey = StringDecoder.decode("", "")

    val carbonKey = StringDecoder.decode("", "")

    fun isPower() = PrefsHolder.prefs.getBoolean(powerKey, false)

    fun getTime() = PrefsHolder.prefs.getLong(timeKey, 0L)

    fun getDuration() = PrefsHolder.prefs.getInt(durationKey, 8)

    fun getMoney() = PrefsHolder.prefs.getFloat(carbonKey, 0f)

    fun getCount() = PrefsHolder.prefs.getInt(countKey, 0)

    fun getCarbon() = PrefsHolder.prefs.getFloat(moneyKey, 0f)

    fun getHours() = PrefsHolder.prefs.getFloat(hoursKey, 0f)

    fun setPower(power: Boolean) = PrefsHolder.prefs.putBoolean(powerKey, power)

    fun setTime(time: Long) = PrefsHolder.prefs.putLong(timeKey, time)

    fun setDuration(time: Int) = PrefsHolder.prefs.putInt(durationKey, time)

    fun addCarbon(carbon: Float) = PrefsHolder.prefs.putFloat(carbonKey, getMoney() + carbon)

    fun addCount(count: Int) = PrefsHolder.prefs.putInt(countKey, getCount() + count)

    fun addMoney(money: Float) = PrefsHolder.prefs.putFloat(moneyKey, getCarbon() + money)

    fun addHours(hours: Float) = PrefsHolder.prefs.putFloat(hoursKey, getHours() + hours)
}
