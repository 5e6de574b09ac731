package app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import app.text.StringDecoder

open class NotificationService: LifecycleService() {
    open fun getNotificationId() : Int = 6111

    open fun getChannelId(): String = StringDecoder.decode("", "")

    open fun getChannelName(): String = StringDecoder.decode("", "")

    fun createNotificationBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, getChannelId()).apply {
            setPriority(NotificationCompat.PRIORITY_MAX)
            setOngoing(true)
            setGroupSummary(false)
            setAutoCancel(false)
            setVibrate(longArrayOf(0))
            setSound(null)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(): NotificationChannel {
        return NotificationChannel(
            getChannelId(), getChannelName(), NotificationManager
                .IMPORTANCE_HIGH)
            .apply {
                description = ""
                setVibrationPattern(longArrayOf(0))
                setSound(null, null)
                enableVibration(true)
            }
    }
}
