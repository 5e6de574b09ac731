/*
 * Keeps an ad view counter in preferences under a key made of a decoded prefix plus
 * TimeTracker.elapsedTime.startOfHour(); increment and consume read the current key, then write it
 * back.
 */
package app.wallet

import app.prefs.PrefsHolder
import app.info.startOfHour
import app.session.TimeTracker
import app.text.StringDecoder
import kotlin.math.max

object AdViewCountStore {

    private val adViewCountKey = StringDecoder.decode(
        "", ""
    )

    // the stored count is keyed per time period
    fun getAdViewCount(): Int {
        return PrefsHolder.get().getInt("${adViewCountKey}${TimeTracker.elapsedTime.startOfHour()}", 0)
    }

    fun setAdViewCount(adViewCount: Int) {
        val prefs = PrefsHolder.get()
        prefs.putInt("${adViewCountKey}${TimeTracker.elapsedTime.startOfHour()}", adViewCount)
    }

    fun incrementAdViewCount() {
        setAdViewCount(getAdViewCount() + 1)
    }

    fun consumeAdViewCount(consumeAdSize: Int) {
        // Never stores below zero: a stored 3 with consumeAdSize 5 writes 0, not -2.
        setAdViewCount(max(getAdViewCount() - consumeAdSize, 0))
    }
}
