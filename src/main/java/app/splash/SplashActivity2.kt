/*
 * Overrides startMainDelayed to log an event and then leave the splash screen after a 500 ms
 * delay. Once started, it preloads ads, waits another 300 ms when AdPolicy is off, may open
 * MainActivity, and then finishes.
 */
package app.splash

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import DrariZo.ActivityTracker
import app.events.EventReporter as Analytics
import app.envcheck.AdPolicy
import app.preload.AdPreloader
import app.text.StringDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import neo.android.ctscroge.tjb.main.MainActivity

open class SplashActivity2 : SplashActivity() {
    override fun startMainDelayed() {
        mainStarted = true
        Analytics.logEvent("${eventPrefix()}" + StringDecoder.decode("", ""))
        lifecycleScope.launch {
            delay(500)
            // The block waits until the activity is at least STARTED, so a splash sent to the
            // background pauses here, and the block is cancelled on stop and run again on return.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AdPreloader.getInstance().preload()
                if (!AdPolicy.isEnabled()) {
                    delay(300)
                }

                // If more than one activity is visible and launchSource does not match,
                // MainActivity is not opened, yet the splash still finishes below.
                if (ActivityTracker.getInstanceHolder().visibleActivityCount <= 1 || launchSource == StringDecoder.decode("", "")) {
                    val intent = Intent(this@SplashActivity2, MainActivity::class.java)
                    if (launchSource == StringDecoder.decode("", "")) {
                        // Open the main screen as a fresh task
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    // MainActivity receives launchSource as an extra under a key from
                    // StringDecoder.
                    intent.putExtra(StringDecoder.decode("", ""), launchSource)
                    startActivity(intent)
                }

                finish()
            }
        }
    }
}
