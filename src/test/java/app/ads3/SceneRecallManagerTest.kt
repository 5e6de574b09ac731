package app.ads3

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.prefs.PrefsHolder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SceneRecallManagerTest {

    /** The config's keys are hidden (""), so one style under "" whose scene list holds the screen scene. */
    @Test
    fun aSystemBroadcastReachesTheRecallNotification() {
        val app = RuntimeEnvironment.getApplication()
        PrefsHolder.get().putString("remote_app_config", """{"":{"":[{"":["${ActionKey.action_11.name}"]}]}}""")
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        repeat(50) {
            if (notifications.allNotifications.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
        }
        assertTrue(notifications.allNotifications.isNotEmpty())
    }
}
