package app.splash

import android.os.Looper
import app.about.AdScreenActivity
import app.launch.ProgressCallback
import app.launch.ProgressController
import neo.android.ctscroge.tjb.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivity3Test {

    /** Ads are off in this run (their switch is hidden), so the progress splash goes on at once: main, the ad screen over it. */
    @Test
    fun theProgressSplashOpensTheMainScreenWithTheAdScreenOverIt() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(SplashActivity3::class.java).setup()
        val splash = controller.get()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS) }
        val started = (generateSequence { shadowOf(splash).nextStartedActivity } + generateSequence { shadowOf(app).nextStartedActivity })
            .mapNotNull { it.component?.className }.toList()
        assertEquals(setOf(MainActivity::class.java.name, AdScreenActivity::class.java.name), started.toSet())
        assertTrue(splash.isFinishing)
        controller.pause().stop()
    }

    /** Started without progress, the launch still ends at full progress when it is finished. */
    @Test
    fun aLaunchWithoutProgressEndsFullWhenFinished() {
        val seen = mutableListOf<Int>()
        val controller = ProgressController(RuntimeEnvironment.getApplication(), object : ProgressCallback {
            override fun onProgress(progress: Int, repeatTimes: Int) { seen += progress }
        })
        controller.startProgress(false)
        controller.finishProgress()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(controller.maxProgress), seen)
    }
}
