/*
 * As soon as it is constructed, the loader fetches an ad configuration from StrategyManager on a
 * background IO coroutine. It records the outcome in state as loaded or failed, calls every
 * registered listener with the result (which may be null) and then empties the listener list.
 * Callers that register after the outcome is known get the stored result right away, inside
 * addListener. The accessor methods read or overwrite the state and the ad without notifying
 * anyone.
 */
package ads.loader

import CyroTec.AdConfig2
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.Logger
import app.frequency.StrategyManager
import app.text.StringDecoder

class AdLoader {
    /**
     * A copy-on-write list lets the coroutine iterate over listeners while addListener adds or
     * removes entries from another thread.
     */
    private val listeners = CopyOnWriteArrayList<AdLoadListener>()

    /**
     * Starts at STATE_IDLE and changes once, when the fetch finishes, to STATE_LOADED or
     * STATE_FAILED; addListener relies on this change.
     */
    internal var state: Int = STATE_IDLE
    internal var loadedAd: AdConfig2? = null
    /**
     * Taken from the monotonic clock since boot, so changes to the wall-clock time do not affect
     * it.
     */
    val createdAtMillis = SystemClock.elapsedRealtime()

    init {
        GlobalScope.launch(Dispatchers.IO) {
            Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
            val start = SystemClock.elapsedRealtime()

            // A null result from getStrategy is treated as a failed load.
            loadedAd = StrategyManager.getInstance().getStrategy()
            if (loadedAd != null) {
                Logger.withTag(StringDecoder.decode("", "")).log(
                    StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - start) +
                        StringDecoder.decode("", "") + loadedAd
                )
                state = STATE_LOADED
            } else {
                Logger.withTag(StringDecoder.decode("", "")).log(
                    StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - start) +
                        StringDecoder.decode("", "")
                )
                state = STATE_FAILED
            }
            // Listeners get the same value that is stored in loadedAd, so a failed load delivers
            // null.
            listeners.forEach {
                it.onAdLoaded(loadedAd)
            }
            // Once the list is cleared, listeners that arrive later are served by the state check
            // in addListener.
            listeners.clear()
        }
    }

    fun addListener(listener: AdLoadListener) {
        listeners.add(listener)
        // the strategy may have been read before the listener came: hand it over now
        if (state != STATE_IDLE && listeners.remove(listener)) listener.onAdLoaded(loadedAd)
    }

    fun getState(): Int {
        return state
    }

    /**
     * Overwrites the state without notifying listeners, and this changes how addListener treats
     * later callers.
     */
    fun setState(state: Int) {
        this.state = state
    }

    fun getAd(): AdConfig2? {
        return loadedAd
    }

    fun setAd(ad: AdConfig2?) {
        loadedAd = ad
    }

    companion object {
        const val STATE_IDLE: Int = 0
        const val STATE_LOADED: Int = 1
        const val STATE_FAILED: Int = 2
        const val DEFAULT_ERROR_CODE: Int = 9999
    }
}
