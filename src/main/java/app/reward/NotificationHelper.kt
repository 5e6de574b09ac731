/*
 * Posts one custom-layout notification and vibrates the device, but only when getRegionCode()
 * equals one of the values produced by Strings.decode. showNotification reports analytics events,
 * picks a RemoteViews layout by region (and for two region values also by
 * ThemeSettings.getStyle()), attaches a click intent, registers the channel on Android 8.0+ and
 * posts under NOTIFICATION_ID. updateProgressText fills the phone text view of two layouts with a
 * ratio from AppConfigManager settings. Because the id is fixed, each post replaces the previous
 * notification.
 */
package app.reward

import DrariZo.AppConfigManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.events.EventReporter as Analytics
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.getRegionCode

object NotificationHelper {

    /**
     * Used both to create the channel and to build the notification, so on Android 8.0+ the
     * notification lands in the channel configured below.
     */
    @JvmField
    val CHANNEL_ID = Strings.decode("", "")
    @JvmField
    val CHANNEL_NAME = Strings.decode("", "")
    /**
     * Reusing one id makes each notify call update the existing notification rather than add
     * another.
     */
    const val NOTIFICATION_ID = 1


    fun showNotification(context: Context) {
        // getRegionCode() is re-read for each of the nine comparisons; if none matches, the method
        // does nothing, not even report an event.
        if (getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
            || getRegionCode() == Strings.decode("", "")
        ) {
            Analytics.trackEvent(Strings.decode("", ""))
            val notificationManager =
                context.getSystemService(Strings.decode("", "")) as NotificationManager
            // The enabled state only selects which analytics event is sent; the notification is
            // still built and posted either way.
            val isEnabled = notificationManager.areNotificationsEnabled()
            if (isEnabled){
                Analytics.trackEvent(Strings.decode("", ""))
            }else{
                Analytics.trackEvent(Strings.decode("", ""))
            }


            val packageName = context.packageName
            // The first branch whose decoded value equals the region code wins; a region with no
            // branch leaves customLayout null, so the click intent below is skipped by the safe
            // call.
            val customLayout = when (getRegionCode()) {
                Strings.decode("", ""), Strings.decode("", "") -> RemoteViews(
                    packageName, R.layout.notification_layout_wuxiao_comp
                )
                Strings.decode("", "") -> RemoteViews(
                    packageName, R.layout.notification_layout_pushcat
                )
                Strings.decode("", ""), Strings.decode("", "") -> {
                    // Only styles 1, 2 and 3 map to layouts; any other value yields a null layout.
                    val layoutStyle =  ThemeSettings.getStyle()
                    when (layoutStyle) {
                        1 -> RemoteViews(
                            packageName, R.layout.notification_layout_style1
                        )
                        2 -> RemoteViews(
                            packageName,R.layout.notification_layout_style2
                        )
                        3 -> RemoteViews(
                            packageName,R.layout.notification_layout_style3
                        )
                        else -> null
                    }
                }
                Strings.decode("", "") -> RemoteViews(
                    packageName,R.layout.notification_layout_style4
                )
                Strings.decode("", "") -> RemoteViews(
                    packageName, R.layout.notification_layout_style5
                )
                Strings.decode("", "") -> {
                    val customLayout =  RemoteViews(
                        packageName, R.layout.notification_layout_style6
                    )
                    updateProgressText(customLayout)
                    customLayout
                }
                Strings.decode("", "") -> {
                    val customLayout =  RemoteViews(
                        packageName, R.layout.notification_layout_style7
                    )
                    updateProgressText(customLayout)
                    customLayout
                }
                else -> null
            }
            // The action is the package name plus a decoded suffix, and the extra is a decoded
            // prefix followed by the region code.
            val intent = Intent(context.packageName + Strings.decode("", ""))
            intent.putExtra(Strings.decode("", ""), Strings.decode("", "")+getRegionCode())
            // From API 31 only FLAG_IMMUTABLE is passed; earlier versions get FLAG_UPDATE_CURRENT
            // instead.
            val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // The request code comes from elapsedRealtime truncated to Int, so successive calls
            // get distinct PendingIntents; the click target is the view with id notification.
            customLayout?.setOnClickPendingIntent(
                R.id.notification, PendingIntent.getActivity(
                    context, SystemClock.elapsedRealtime().toInt(), intent, pendingIntentFlags
                )
            )


            // 创建通知通道（适用于 Android 8.0 及以上版本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Recreating a channel whose id already exists leaves its importance and vibration
                // settings unchanged, so running this on every show is harmless.
                val channel =
                    NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH).apply {
                        enableVibration(true)
                        vibrationPattern = longArrayOf(0, 500, 500, 500) // 设置震动模式
                    }
                notificationManager.createNotificationChannel(channel)
            }

            // Priority and vibrate settings matter on pre-8.0 devices without channels; the
            // notification is removed after 5000 ms or when tapped.
            val notification = NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher)
                .setContent(customLayout).setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(longArrayOf(0, 500, 500, 500)).setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setTimeoutAfter(5000L).setAutoCancel(true)
                .build()
            val notificationManager2 =
                context.getSystemService(Strings.decode("", "")) as NotificationManager
            notificationManager2.notify(NOTIFICATION_ID, notification)

            // Pattern is 0 ms delay, 500 ms on, 500 ms off, 500 ms on; -1 means it plays once
            // without repeating, separately from the notification's own vibration.
            val vibrationPattern = longArrayOf(0, 500, 500, 500)
            val vibrator = context.getSystemService(Strings.decode("", "")) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern, -1))
            } else {
                vibrator.vibrate(vibrationPattern, -1)
            }
        }


    }

    /**
     * Divides current as a float by total, e.g. current 3 and total 4 show "0.75"; a zero total
     * gives a non-finite float text.
     */
    fun updateProgressText(customLayout: RemoteViews) {
        customLayout.setTextViewText(
            R.id.phone, "${AppConfigManager.instance.getSettingsOrDefault().current.toFloat()/AppConfigManager.instance.getSettingsOrDefault().total}"
        )
    }
}
