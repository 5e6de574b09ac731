/*
 * Keeps frequency counters in the preference store: a total, one per platform, one per platform
 * and string slot, and one per integer slot. Every key embeds the value
 * AppContextHolder.alignToElevenAm returns for the current time, so each new aligned period starts
 * from zero without deleting old entries. Each increment reads through its matching getter and
 * writes that value plus one, so a getter and its increment must build identical keys.
 */
package app.frequency

import app.text.StringDecoder
import app.prefs.PrefsHolder as PreferenceStore

object FrequencyCounter {

    /**
     * String.format fills this with platformId, the aligned time, then slot, in that argument
     * order.
     */
    private val slotKeyFormat = StringDecoder.decode(
        compressedData = "",
        key = ""
    )

    /**
     * Filled with platformId, then the aligned time.
     */
    private val platformKeyFormat = StringDecoder.decode(
        compressedData = "",
        key = ""
    )

    private val slotKeyPrefix = StringDecoder.decode(
        compressedData = "",
        key = ""
    )

    private val platformKeySuffix = StringDecoder.decode(
        compressedData = "",
        key = ""
    )

    /**
     * A missing key reads as 0, so the first call in a new period returns 0.
     */
    fun getCountToday(): Int {
        val elevenAmMillis = AppContextHolder.alignToElevenAm(System.currentTimeMillis())
        return PreferenceStore.get().getInt(
            "$elevenAmMillis$platformKeySuffix",
            0
        )
    }

    fun getPlatformCount(platformId: Int): Int {
        return PreferenceStore.get().getInt(
            String.format(
                platformKeyFormat,
                platformId,
                AppContextHolder.alignToElevenAm(System.currentTimeMillis())
            ),
            0
        )
    }

    fun getSlotCount(platformId: Int, slot: String): Int {
        return PreferenceStore.get().getInt(
            String.format(
                slotKeyFormat,
                platformId,
                AppContextHolder.alignToElevenAm(System.currentTimeMillis()),
                slot
            ),
            0
        )
    }

    /**
     * Unlike getSlotCount, this key has no platform id: an aligned time of 1000 and slot 3 give
     * "1000", then the prefix, then "3".
     */
    fun getSlotCountToday(slot: Int): Int {
        val elevenAmMillis = AppContextHolder.alignToElevenAm(System.currentTimeMillis())
        return PreferenceStore.get().getInt(
            "$elevenAmMillis$slotKeyPrefix$slot",
            0
        )
    }

    /**
     * 累加频次计数
     */
    fun incrementCountToday() {
        // Reading through getCountToday keeps the same key and default of 0, so the first
        // increment in a period stores 1.
        val currentCount = getCountToday()
        val elevenAmMillis = AppContextHolder.alignToElevenAm(System.currentTimeMillis())
        PreferenceStore.get().putInt(
            "$elevenAmMillis$platformKeySuffix",
            currentCount + 1
        )
    }

    fun incrementPlatformCount(platformId: Int) {
        val currentCount = getPlatformCount(platformId)
        PreferenceStore.get().putInt(
            String.format(
                platformKeyFormat,
                platformId,
                AppContextHolder.alignToElevenAm(System.currentTimeMillis())
            ),
            currentCount + 1
        )
    }

    fun incrementSlotCount(platformId: Int, slot: String) {
        val currentCount = getSlotCount(platformId, slot)
        PreferenceStore.get().putInt(
            String.format(
                slotKeyFormat,
                platformId,
                AppContextHolder.alignToElevenAm(System.currentTimeMillis()),
                slot
            ),
            currentCount + 1
        )
    }

    fun incrementSlotCountToday(slot: Int) {
        val currentCount = getSlotCountToday(slot)
        val elevenAmMillis = AppContextHolder.alignToElevenAm(System.currentTimeMillis())
        PreferenceStore.get().putInt(
            "$elevenAmMillis$slotKeyPrefix$slot",
            currentCount + 1
        )
    }

}
