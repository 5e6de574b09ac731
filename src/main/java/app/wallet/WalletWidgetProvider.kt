/*
 * Provides a home-screen widget whose views come from widget_wallet. A tap on widget_root starts
 * an activity through an implicit intent whose action is the package name plus a decoded suffix.
 * widget_content has a decoded int property set to Color.TRANSPARENT. onUpdate rebuilds the views
 * for the ids it is given, and onReceive refreshes every instance through updateAllWidgets when
 * the intent action matches a decoded string. The other lifecycle callbacks only log.
 */
package app.wallet

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R

class WalletWidgetProvider : AppWidgetProvider() {
    val TAG = Strings.decode("", "")


    companion object {
        fun buildRemoteViews(appWidgetId: Int, context: Context?): RemoteViews {
            // Request code 0 and an identical intent are used for every instance, so all widgets
            // share one PendingIntent. FLAG_IMMUTABLE supplies the mutability flag that recent
            // Android versions require.
            val pIntent = PendingIntent.getActivity(
                context,
                0,
                Intent(context?.packageName.toString() + Strings.decode("", "")),
                PendingIntent.FLAG_IMMUTABLE
            )
            return RemoteViews(context?.packageName, R.layout.widget_wallet).apply {
                setOnClickPendingIntent(R.id.widget_root, pIntent)
                // setInt calls, through RemoteViews, the view method named by the decoded string
                // and passes Color.TRANSPARENT to it.
                setInt(
                    R.id.widget_content,
                    Strings.decode("", ""),
                    Color.TRANSPARENT
                )
            }
        }

        fun updateAllWidgets(context: Context?) {
            val awm = AppWidgetManager.getInstance(context)
            // A null context throws a NullPointerException here.
            val cn = ComponentName(context!!, WalletWidgetProvider::class.java)
            // updateAppWidget with a ComponentName applies the views to every instance of this
            // provider at once, so each pass of the loop repeats the same full update.
            awm.getAppWidgetIds(cn)?.forEach { appId ->
                awm.updateAppWidget(cn, buildRemoteViews(appId, context))
            }
        }

    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.i(TAG, "" + appWidgetId + Strings.decode("", ""))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.forEach {
            Log.i(TAG, "" + it + Strings.decode("", ""))
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Log.i(TAG, Strings.decode("", ""))
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Log.i(TAG, Strings.decode("", ""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i(TAG, Strings.decode("", ""))

        // A null intent never matches, so only the base handling below runs.
        if (Strings.decode("", "") == intent?.getAction()) {
            Log.i(
                TAG, Strings.decode(
                    "",
                    ""
                ) + intent?.getExtras()?.size()
            )
            updateAllWidgets(context)
        }
        // The base class turns standard widget broadcasts into onUpdate, onDeleted, onEnabled and
        // similar calls, so it runs for every intent after the custom action check.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Log.i(TAG, Strings.decode("", ""))
        // Null ids are treated as an empty array, so nothing gets updated.
        for (appId in appWidgetIds ?: IntArray(0)) {
            appWidgetManager?.updateAppWidget(appId, buildRemoteViews(appId, context))
        }

    }
}
