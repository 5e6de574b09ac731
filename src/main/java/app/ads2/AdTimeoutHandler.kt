/*
 * Adds a main-thread timeout to an ad load. Construction schedules a delayed message, and
 * whichever comes first, the load result or the delay, decides what subclasses see. A load calls
 * onAdReady, while a failure or an expiry calls onTimeout.
 */
package app.ads2

import BelteRix.AdDisplay
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.log.Logger as Ads
import app.text.StringDecoder as Strings

abstract class AdTimeoutHandler @JvmOverloads constructor(timeMills: Long = 7000) : AdLoadCallback {

    private var cancelled = false
    private var finished = false

    /**
     * The timer starts when the object is created, so the delay counts from construction.
     */
    private val timeoutHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (!cancelled) {
                    // timeout
                    Ads.debug(Strings.decode("", ""))
                    onTimeout()
                }
                // Marks the delay as elapsed, so later onAdLoaded or onAdFailed calls skip their
                // subclass callbacks.
                finished = true
            }
        }.also {
            it.sendEmptyMessageDelayed(1, timeMills)
        }

    fun cancelTimeout() {
        cancelled = true
        timeoutHandler.removeMessages(1)
    }

    abstract fun onAdReady(adFlyweight: AdDisplay):Unit

    abstract fun  onTimeout()


    override fun onAdLoaded(adFlyweight: AdDisplay) {
        Ads.debug(Strings.decode("", "") + adFlyweight)
        cancelTimeout()
        if (!finished) {
            onAdReady(adFlyweight)
        }
    }

    override fun onAdFailed() {
        Ads.debug(Strings.decode("", ""))
        cancelTimeout()
        if (!finished) {
            onTimeout()
        }
    }
}
