/*
 * Receives a broadcast and turns its extras into a BatteryInfo for the registered listener. The
 * capacity comes from a reflective call made on each delivery.
 */
package battery.receiver

import app.text.StringDecoder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BatteryReceiver : BroadcastReceiver() {

    /**
     * Must be set before broadcasts arrive, or onReceive reads the extras and then drops them.
     */
    var listener: BatteryListener? = null

    interface BatteryListener {
        fun onBatteryInfo(batteryInfo: BatteryInfo)
    }

    // Reads the capacity through reflection; falls back to 0.0 on any failure
    fun getBatteryCapacity(mContext: Context): Double {
        // Stays 0.0 when the class, constructor or method is missing, or when the result is not a
        // Double.
        var batteryCapacity = 0.0
        val className: String = StringDecoder.decode("", "")
        try {
            val instance = Class.forName(className).getConstructor(Context::class.java).newInstance(mContext)
            val method = Class.forName(className).getMethod(StringDecoder.decode("", ""))
            batteryCapacity = method.invoke(instance) as Double
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return batteryCapacity
    }

    fun createFilter(): IntentFilter = IntentFilter(StringDecoder.decode("", ""))

    override fun onReceive(context: Context?, intent: Intent?) {
        // Missing int extras default to -1.
        val health = intent!!.getIntExtra(StringDecoder.decode("", ""), -1)
        val status = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        val temperature = intent.getIntExtra(StringDecoder.decode("", ""), -1).toFloat()
        // Values above 100 are scaled down by ten
        val adjustedTemperature = if (temperature > 100f) {
            temperature / 10
        } else {
            temperature
        }

        // The extras bundle must exist or this throws. A missing key reads as 0.
        val current = intent.extras!!.getInt(StringDecoder.decode("", ""))
        val total = intent.extras!!.getInt(StringDecoder.decode("", ""))

        val voltage = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        if (listener != null) {
            // The reflective capacity read happens only when a listener will receive the result.
            val capacity = getBatteryCapacity(context!!)
            listener!!.onBatteryInfo(BatteryInfo(health, adjustedTemperature, voltage, capacity, total, current, status))
        }
    }
}
