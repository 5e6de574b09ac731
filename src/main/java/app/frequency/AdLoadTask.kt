/*
 * Provides a base for two-phase ad initialization: a pre-load that runs once, and a full load that
 * runs once when settings enable it. load posts each phase to the main looper and sets that
 * phase's flag right away, so the hooks run after load returns. The logged durations therefore
 * measure only the posting, not the hook itself. Subclasses supply fullLoad, getLogTag and
 * getCacheVersion, and may override onPreLoad.
 */
package app.frequency

import app.log.Logger
import app.text.StringDecoder
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

abstract class AdLoadTask {

    private var preLoaded = false
    private var fullLoaded = false

    fun isFullLoaded(): Boolean {
        return fullLoaded
    }

    fun isPreLoaded(): Boolean {
        return preLoaded
    }

    open fun onPreLoad(context: Context) {
    }

    abstract fun fullLoad(context: Context)

    abstract fun getLogTag(): String

    fun canFullLoad(): Boolean {
        return AppContextHolder.config.settings.isFullLoadEnabled()
    }

    fun getCacheKey(): String? {
        return StrategyManager.getInstance().getPlatformStrategy(getCacheVersion())
    }

    abstract fun getCacheVersion(): Int
    /**
     * A first call posts both phases when full load is enabled. If full load is disabled, only the
     * pre-load is posted, and a later call after enabling posts just the full load.
     */
    fun load(context: Context) {
        if (!preLoaded) {
            val start = SystemClock.elapsedRealtime()
            runPreLoad(this, context)
            Logger.d(
                getLogTag() + StringDecoder.decode("", "") +
                    (SystemClock.elapsedRealtime() - start) + StringDecoder.decode("", "")
            )
            preLoaded = true
        }
        // fullLoaded stays false while canFullLoad is false, so the full phase is retried on every
        // later load call.
        if (!fullLoaded && canFullLoad()) {
            val start = SystemClock.elapsedRealtime()
            runFullLoad(this, context)
            Logger.d(
                getLogTag() + StringDecoder.decode("", "") +
                    (SystemClock.elapsedRealtime() - start) + StringDecoder.decode("", "")
            )
            fullLoaded = true
        }
    }

    companion object {
        private fun runPreLoad(adLoadTask: AdLoadTask, context: Context) {
            // post always defers the block, even when called on the main thread, so the hook never
            // runs inside load.
            Handler(Looper.getMainLooper()).post { dispatchPreLoad(adLoadTask, context) }
        }

        private fun runFullLoad(adLoadTask: AdLoadTask, context: Context) {
            Handler(Looper.getMainLooper()).post { dispatchFullLoad(adLoadTask, context) }
        }

        /**
         * Calling this directly runs the hook at once and leaves the preLoaded and fullLoaded
         * flags unchanged.
         */
        fun dispatchPreLoad(adLoadTask: AdLoadTask, context: Context) {
            adLoadTask.onPreLoad(context)
        }

        fun dispatchFullLoad(adLoadTask: AdLoadTask, context: Context) {
            adLoadTask.fullLoad(context)
        }
    }
}
