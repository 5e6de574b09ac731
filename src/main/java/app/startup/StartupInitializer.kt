/*
 * Base class for startup steps that run in two phases: onInit once, then onDelayedInit once the
 * config's privacy setting allows it. Callers may call init repeatedly, and per-instance flags
 * make each phase run at most once. A later call can still trigger the delayed phase if privacy
 * was not allowed earlier. Subclasses can move both phases onto the main looper, and each phase's
 * run is timed and logged with the step's name.
 */
package app.startup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.log.Logger
import app.frequency.AppContextHolder
import app.frequency.StrategyManager
import app.text.StringDecoder

abstract class StartupInitializer {

    /**
     * Set when a phase is started or posted, not when it finishes, so a posted phase may still be
     * pending while the flag reads true.
     */
    private var initDone = false
    private var delayedInitDone = false

    fun init(context: Context) {
        if (!initDone) {
            if (runOnMainThread()) {
                Handler(Looper.getMainLooper()).post {
                    runOnInitPosted(this, context)
                }
            } else {
                runOnInit(this, context)
            }
            initDone = true
        }
        if (!delayedInitDone
            && AppContextHolder.getConfig().privacyConfig.isAllowed()
        ) {
            if (runOnMainThread()) {
                Handler(Looper.getMainLooper()).post {
                    runOnDelayedInitPosted(this, context)
                }
            } else {
                runOnDelayedInit(this, context)
            }
            delayedInitDone = true
        }
    }

    /**
     * Override to return true to have both phases posted to the main looper instead of running on
     * the calling thread.
     */
    open fun runOnMainThread(): Boolean {
        return false
    }

    open fun onInit(context: Context) = Unit

    abstract fun onDelayedInit(context: Context)

    fun isInitDone(): Boolean {
        return initDone
    }

    fun isDelayedInitDone(): Boolean {
        return delayedInitDone
    }

    abstract fun getName(): Int

    /**
     * Looks up the strategy registered for this step's name code, and the result may be null.
     */
    fun getLogTag(): String? {
        return StrategyManager.getInstance().getPlatformStrategy(getName())
    }

    companion object {
        @JvmStatic
        fun runOnInit(init: StartupInitializer, context: Context) {
            // Elapsed real time around onInit gives the duration logged with the step's name.
            val time = SystemClock.elapsedRealtime()
            init.onInit(context)
            Logger.withTag(
                StringDecoder.decode(
                    "",
                    ""
                )
            ).log(
                StringDecoder.decode(
                    "",
                    ""
                ) + init.getName()
                        + StringDecoder.decode(
                    "",
                    ""
                )
                        + (SystemClock.elapsedRealtime() - time)
                        + StringDecoder.decode(
                    "",
                    ""
                )
            )
        }

        @JvmStatic
        fun runOnInitPosted(init: StartupInitializer, context: Context) {
            runOnInit(init, context)
        }

        @JvmStatic
        fun runOnDelayedInit(init: StartupInitializer, context: Context) {
            // Same timing and logging as runOnInit, applied to onDelayedInit.
            val time = SystemClock.elapsedRealtime()
            init.onDelayedInit(context)
            Logger.withTag(
                StringDecoder.decode(
                    "",
                    ""
                )
            ).log(
                StringDecoder.decode(
                    "",
                    ""
                ) + init.getName()
                        + StringDecoder.decode(
                    "",
                    ""
                )
                        + (SystemClock.elapsedRealtime() - time)
                        + StringDecoder.decode(
                    "",
                    ""
                )
            )
        }

        @JvmStatic
        fun runOnDelayedInitPosted(init: StartupInitializer, context: Context) {
            runOnDelayedInit(init, context)
        }

    }
}
