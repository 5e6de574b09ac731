package app.envcheck

import android.os.SystemClock

/** The environment check's view of this run: when the app process was launched. */
object AdPolicy {

    private val launchTime: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    fun getLaunchTime(): Long = launchTime
}
