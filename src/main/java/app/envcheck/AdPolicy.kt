package app.envcheck

import android.os.SystemClock

/** The environment check's view of this run: when the app process was launched. */
object AdPolicy {

    private val launchTime: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    fun getLaunchTime(): Long = launchTime

    private val sessionId: String = java.util.UUID.randomUUID().toString()

    fun getHid(): String = app.device.DeviceConfig.deviceId

    fun getSid(): String = sessionId

    fun getAtm(): Long = launchTime / 1000

    fun getAtrb(): String = app.channel.ChannelManager.channel
}
