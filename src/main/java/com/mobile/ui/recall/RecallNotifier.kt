/*
 * Builds and posts high-priority recall notifications whose custom body depends on the style
 * item's alias: an image layout filled from a downloaded icon, or a text layout with a random
 * title and content line. showNotification is the entry point. It hashes the alias to a
 * notification id, builds the RemoteViews, reports analytics events keyed by alias and scene,
 * ensures the channel exists and then posts. Every tap target and the full-screen intent come from
 * createContentIntent, which carries the target, scene, alias and notification id. After posting,
 * the show time is recorded in Stats both globally and per alias.
 */
package com.mobile.ui.recall

import app.log.Logger
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.events.EventReporter as Analytics
import kotlin.random.Random
import lifecycle.ImageLoaders as ImageLoaderProvider
import loadInterstitialAd.ImageRequest
import coil.request.SuccessResult
import DrariZo.StyleItem
import app.ads3.SceneRecallManager as Stats
import app.text.StringDecoder
import com.app.mobile.ui.core.R

object RecallNotifier {

    /**
     * Serves as both the channel id and the user-visible channel name when the channel is created.
     */
    @JvmField
    val channelId: String = StringDecoder.decode("", "")

    /**
     * Picked once when the object is initialised, from 10000 to 10499, and used as the modulus for
     * notification ids, so ids can differ between processes for the same alias.
     */
    @JvmField
    val notifyIdBase = Random.nextInt(10000, 10500)

    private suspend fun buildRemoteViews(
        context: Context,
        recallNotificationStyleData: StyleItem,
        notifyId: Int,
        sceneName: String
    ): RemoteViews {
        val imageLoader = ImageLoaderProvider.with(context)
        // Hardware bitmaps are disabled so the decoded result is a plain bitmap that can be copied
        // into RemoteViews.
        val request = ImageRequest.Builder(context)
            .apply { url = recallNotificationStyleData.iconUrl }
            .allowHardware(false)
            .build()
        // Any non-success result leaves bitmap null, and the layout then keeps its default image
        // while still getting the click intent.
        val bitmap = when (val result = imageLoader.execute(request)) {
            is SuccessResult ->
                (result.drawable as BitmapDrawable).bitmap

            else -> null
        }
        val views = RemoteViews(context.packageName, R.layout.recall_layout)
        bitmap?.let { views.setImageViewBitmap(R.id.image, it) }
        val pending = createContentIntent(context, recallNotificationStyleData, notifyId, sceneName)
        views.setOnClickPendingIntent(R.id.image, pending)
        return views
    }

    private fun createContentIntent(
        context: Context,
        recallNotificationStyleData: StyleItem,
        notifyId: Int,
        sceneName: String
    ): PendingIntent {
        val intent = Intent("${context.packageName}${StringDecoder.decode("", "")}")
        // From API 31 a mutability flag is required when creating a PendingIntent, so
        // FLAG_IMMUTABLE is added there.
        val flagMutableOrImmutable = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The extra joins target, scene and alias with underscores, for example target "home",
        // scene "launch" and alias "a1" give "home_launch_a1".
        intent.putExtra(
            StringDecoder.decode("", ""),
            "${recallNotificationStyleData.target}_${sceneName}_${recallNotificationStyleData.alias}"
        )
        intent.putExtra(StringDecoder.decode("", ""), notifyId)
        // A fresh request code per call keeps FLAG_UPDATE_CURRENT from overwriting the extras of
        // earlier pending intents that share the same action. The Long is truncated to Int.
        val requestCode = (SystemClock.elapsedRealtime()).toInt()
        return PendingIntent.getActivity(context, requestCode, intent, flagMutableOrImmutable)
    }

    private fun buildRandomTextViews(
        context: Context,
        recallNotificationStyleData: StyleItem,
        notifyId: Int,
        sceneName: String
    ): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.recall_text_layout)
        // A null list leaves the text null, while random() on an empty list throws.
        views.setTextViewText(R.id.title, recallNotificationStyleData.titles?.random())
        views.setTextViewText(R.id.text, recallNotificationStyleData.contentList?.random())
        val pending = createContentIntent(context, recallNotificationStyleData, notifyId, sceneName)
        views.setOnClickPendingIntent(R.id.container, pending)
        return views
    }

    fun ensureChannel(context: Context) {
        val nm = NotificationManagerCompat.from(context)
        createChannel(nm)
    }

    fun createChannel(notificationManager: NotificationManagerCompat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is left untouched, so importance and sound are fixed at first
            // creation.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    channelId, channelId,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    // An empty pattern gives the channel no vibration steps.
                    vibrationPattern = longArrayOf()
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    suspend fun showNotification(
        context: Context,
        recallNotificationStyleData: StyleItem,
        sceneName: String
    ) {
        Logger.withTag(StringDecoder.decode("", "")).debug(
            StringDecoder.decode(
                "",
                ""
            ) + recallNotificationStyleData.toString()
        )

        val alias: String? = recallNotificationStyleData.alias
        val id = hashToNotifyId(alias ?: " ")

        // The prefix decides the layout. Any other alias, including null, returns before analytics
        // and posting.
        val views = when {
            alias?.startsWith(StringDecoder.decode("", "")) == true ->
                buildRemoteViews(context, recallNotificationStyleData, id, sceneName)

            alias?.startsWith(StringDecoder.decode("", "")) == true ->
                buildRandomTextViews(context, recallNotificationStyleData, id, sceneName)

            else -> null
        } ?: return

        val nm = NotificationManagerCompat.from(context)
        // Events are reported in both cases, and the notification is still posted when
        // notifications are disabled.
        if (nm.areNotificationsEnabled()) {
            Analytics.reportEvent(
                "${StringDecoder.decode("", "")}${alias}_${sceneName}"
            )
            Analytics.reportEvent(StringDecoder.decode("", ""))
        } else {
            Analytics.reportEvent(
                "${StringDecoder.decode("", "")}${alias}_${sceneName}${StringDecoder.decode("", "")}"
            )
            Analytics.reportEvent(StringDecoder.decode("", ""))
        }
        createChannel(nm)
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(recallNotificationStyleData.titles?.random())
            .setContentText(recallNotificationStyleData.contentList?.random())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCustomContentView(views)
            .setCustomHeadsUpContentView(views)
            .setCustomBigContentView(views)
            .setAutoCancel(true)
            .setSmallIcon(com.app.mobile.ui.core.R.mipmap.icon)
            .setFullScreenIntent(
                createContentIntent(
                    context, recallNotificationStyleData,
                    id, sceneName
                ), true
            )

        // A third prefix check adds BigPictureStyle on top of the custom views.
        if (alias?.startsWith(StringDecoder.decode("", "")) == true) {
            builder.setStyle(NotificationCompat.BigPictureStyle())
        }

        Logger.withTag(StringDecoder.decode("", ""))
            .debug(StringDecoder.decode("", "") + id)
        nm.notify(id, builder.build())
        val now = SystemClock.elapsedRealtime()
        Stats.lastRunTime = now
        // The alias is non-null here because both view branches require a successful startsWith on
        // it.
        Stats.lastShownTimes[alias!!] = now
    }

    // Derives a stable notification id in the range [0, notifyIdBase) from the given string.
    private fun hashToNotifyId(str: String): Int {
        // For the fallback " " (code 32, index 0): 1 xor 32 = 33, then times 31 gives 1023, and
        // 1023 % notifyIdBase stays 1023.
        var hash = 1
        str.forEachIndexed { index, c ->
            hash = hash xor (c.code * (index + 1) shl (index % 16))
            hash *= 31
        }
        // Masking the sign bit keeps the remainder non-negative after Int overflow in the
        // multiply.
        return (hash and 0x7FFFFFFF) % notifyIdBase
    }
}
