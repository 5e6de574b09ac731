/*
 * Reads a number reflectively: it builds an instance from a decoded class name and a Context, then
 * invokes a no-argument method on it.
 */
package battery.receiver

import app.text.StringDecoder
import android.annotation.SuppressLint
import android.content.Context

object BatteryLevelReader {

    @SuppressLint("PrivateApi")
    fun readLevel(context: Context): Int = try {
        // The method result must be a Double, which is truncated to an Int.
        val instance = Class.forName(StringDecoder.decode("", ""))
            .getConstructor(Context::class.java)
            .newInstance(context)
        (Class.forName(StringDecoder.decode("", ""))
            .getMethod(StringDecoder.decode("", ""))
            .invoke(instance) as Double)
            .toInt()
    } catch (exception: Exception) {
        // Any failure, including a wrong result type, yields 0.
        0
    }
}
