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

    fun isPower() = PrefsHolder.get().getBoolean(powerKey, false)

    fun getTime() = PrefsHolder.get().getLong(timeKey, 0L)

    fun getDuration() = PrefsHolder.get().getInt(durationKey, 8)

    fun getMoney() = PrefsHolder.get().getFloat(carbonKey, 0f)

    fun getCount() = PrefsHolder.get().getInt(countKey, 0)

    fun getCarbon() = PrefsHolder.get().getFloat(moneyKey, 0f)

    fun getHours() = PrefsHolder.get().getFloat(hoursKey, 0f)

    fun setPower(power: Boolean) = PrefsHolder.get().putBoolean(powerKey, power)

    fun setTime(time: Long) = PrefsHolder.get().putLong(timeKey, time)

    fun setDuration(time: Int) = PrefsHolder.get().putInt(durationKey, time)

    fun addCarbon(carbon: Float) = PrefsHolder.get().putFloat(carbonKey, getMoney() + carbon)

    fun addCount(count: Int) = PrefsHolder.get().putInt(countKey, getCount() + count)

    fun addMoney(money: Float) = PrefsHolder.get().putFloat(moneyKey, getCarbon() + money)

    fun addHours(hours: Float) = PrefsHolder.get().putFloat(hoursKey, getHours() + hours)
}
