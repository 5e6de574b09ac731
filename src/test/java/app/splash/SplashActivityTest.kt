package app.splash

import android.os.Looper
import DrariZo.ActivityTracker
import app.prefs.PrefsHolder
import app.region.AgreementDialog2
import neo.android.ctscroge.tjb.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The tracker is a process singleton: activities that earlier tests in this JVM left alive still count as visible. */
    @Before
    fun forgetEarlierTestsActivities() {
        ActivityTracker.instance.activities.toList().forEach { ActivityTracker.instance.onActivityDestroyed(it) }
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity2::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    private fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS) }

    private fun agreement(splash: SplashActivity) = splash.supportFragmentManager.fragments.filterIsInstance<AgreementDialog2>().single()

    @Test
    fun theLauncherAsksForTheAgreementThenTheSplashAdLeadsToTheMainScreen() {
        val splash = launch()
        settle()
        agreement(splash).binding.agreeButton.performClick()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        val again = launch()
        settle()
        assertTrue(again.supportFragmentManager.fragments.none { it is AgreementDialog2 })
    }

    @Test
    fun refusingTheAgreementClosesTheSplash() {
        val splash = launch()
        settle()
        agreement(splash).binding.refuseButton.performClick()
        settle()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aShortcutLaunchOpensTheMainScreenAndItsTarget() {
        PrefsHolder.get().putBoolean("", true)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("", "wallet")
        val splash = Robolectric.buildActivity(SplashActivity2::class.java, intent).setup().get()
        settle()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(listOf(MainActivity::class.java.name), started.mapNotNull { it.component?.className })
        assertTrue(started.any { it.action == app.packageName + "WALLET" })
        assertTrue(splash.isFinishing)
    }
}
