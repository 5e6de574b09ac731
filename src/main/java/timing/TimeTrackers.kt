package timing

import android.os.Process
import android.os.SystemClock
import device.DeviceInfo

/** How long the app's process has been running, in milliseconds. */
object ActiveTimeTracker {

    fun getTime(): Long = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
}

/** How long since the app was launched, in milliseconds. */
object SessionTimeTracker {

    fun getTime(): Long = System.currentTimeMillis() - DeviceInfo.getLaunchTime()
}
