/*
 * Keeps an impression count in memory, loaded once from preferences and written back after each
 * increment.
 */
package ads.mediation

import app.prefs.PrefsHolder
import app.text.StringDecoder

object ImpressionCounter {

    private val counterKey = StringDecoder.decode("", "")
    private var count = PrefsHolder.get().getInt(counterKey, 0)

    fun getCount() = count

    fun increment() {
        count++
        PrefsHolder.get().putInt(counterKey, count)
    }

}
