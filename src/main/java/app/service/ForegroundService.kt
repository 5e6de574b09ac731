package app.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.widget.RemoteViews
import app.events.EventReporter
import app.text.StringDecoder
import com.app.mobile.ui.core.R

class ForegroundService : NotificationService() {
    override fun onCreate() {
        super.onCreate()
        val systemService =
            getSystemService(
                StringDecoder.decode("", "")

            ) as NotificationManager
        val createNotificationBuilder = createNotificationBuilder()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemService.createNotificationChannel(createNotificationChannel())
        }
        createNotificationBuilder.setSmallIcon(R.mipmap.ic_notification)
        val remoteViews = RemoteViews(
            packageName,
            R.layout.notification_layout
        )
        val openFgIntent = Intent(packageName + StringDecoder.decode("", ""))
        openFgIntent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        openFgIntent.addCategory(StringDecoder.decode("", ""))
        openFgIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        val closeFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        val closeServiceIntent = Intent(this, ForegroundService::class.java)
        closeServiceIntent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        remoteViews.setOnClickPendingIntent(
            R.id.notification_open,
            PendingIntent.getActivity(
                this, SystemClock.elapsedRealtime().toInt(), openFgIntent,
                closeFlags
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.notification_close,
            PendingIntent.getService(
                this, SystemClock.elapsedRealtime()
                    .toInt(), closeServiceIntent, closeFlags
            )
        )
        createNotificationBuilder.setContent(remoteViews)
        startForeground(6111, createNotificationBuilder.build())
        EventReporter.logScreen(StringDecoder.decode("", ""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val stringExtra =
            intent?.getStringExtra(StringDecoder.decode("", ""))
        if (stringExtra != null) {
            when (stringExtra.hashCode()) {
                -92370990 -> {
                    if (stringExtra == StringDecoder.decode("", "")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            stopForeground(STOP_FOREGROUND_REMOVE)
                        } else {
                            stopForeground(true)
                        }
                        EventReporter.logClick(StringDecoder.decode("", ""))
                    }
                }

                else -> {
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
