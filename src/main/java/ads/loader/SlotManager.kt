/*
 * Keeps one shared AdLoader and routes ad requests through it. requestSlot answers from the cached
 * loader or queues the listener on it, and replaces the loader when none is cached or its state is
 * 2. A background loop, started on construction, clears the cache once the loader gets old, so the
 * field is shared across threads.
 */
package ads.loader

import CyroTec.AdSlot2
import android.os.SystemClock
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger

class SlotManager {
    private var slotState: AdLoader? = null

    companion object {
        const val checkIntervalMs = 30 * 60 * 1000L
        const val staleThresholdMs = 12 * 60 * 60 * 1000L

        /**
         * Synchronized lazy creation builds one SlotManager even under concurrent first access, so
         * only one cleanup loop runs.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SlotManager() }

        @JvmStatic
        val instance: SlotManager
            get() = instanceLazy.value
    }

    init {
        // Periodically drop the cached loader once it is older than the stale threshold
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                delay(checkIntervalMs)
                while (true) {
                    // With 30-minute checks and a 12-hour threshold, a loader is cleared between
                    // 12 and 12.5 hours after creation.
                    if ((SystemClock.elapsedRealtime() - (slotState?.createdAtMillis ?: 0L)) >= staleThresholdMs) {
                        slotState = null
                    }
                    delay(checkIntervalMs)
                }
            }
        }
    }

    fun findSlot(slotId: Int): AdSlot2? {
        // Returns null when no loader is cached, nothing is loaded, or no ad matches.
        return slotState?.loadedAd?.adList?.firstOrNull { it?.slotId == slotId }
    }

    fun requestSlot(slotStrategyCallback: AdLoadListener) {
        val slot = slotState
        if (slot != null && slot.state != 2) {
            if (slot.state == 1) {
                Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
                slotStrategyCallback.onAdLoaded(slot.loadedAd)
                return
            }

            Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
            slot.addListener(slotStrategyCallback)
        } else {
            Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
            val ad = AdLoader()
            ad.addListener(slotStrategyCallback)
            this.slotState = ad
        }
    }

}
