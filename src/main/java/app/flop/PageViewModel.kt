/*
 * Exposes an hourly page counter and a flop flag as state flows seeded from stored preferences.
 * The counter's key ends with the start of the current server-clock hour, so each hour reads its
 * own count, or 30 if none is saved. decrementPage and setFlopped each update their flow first and
 * then persist the new value.
 */
package app.flop

import android.app.Application

import DrariZo.ResourceViewModel

import app.info.startOfHour

import app.prefs.PrefsHolder

import app.session.TimeTracker

import app.text.StringDecoder

import kotlinx.coroutines.flow.MutableStateFlow

class PageViewModel(application: Application) : ResourceViewModel(application) {

    private val maxPages = 5
    private val prefKey = StringDecoder.A1uuAuu327u("", "")
    private val flagKey = StringDecoder.A1uuAuu327u("", "")

    val pageCount = MutableStateFlow(
        PrefsHolder.get().getInt(
            "$prefKey${startOfHour(TimeTracker.ServerClock.getElapsedTime())}",
            30
        )
    )

    /**
     * Starts as true when no flag has been stored yet.
     */
    val flopFlow = MutableStateFlow(
        PrefsHolder.get().getBoolean(
            flagKey,
            true
        )
    )

    fun decrementPage() {
        pageCount.value--
        PrefsHolder
            .getInstance()
            .putInt(
                "$prefKey${startOfHour(TimeTracker.ServerClock.getElapsedTime())}",
                pageCount.value
            )
    }

    fun setFlopped(flopped: Boolean) {
        flopFlow.value = flopped
        PrefsHolder
            .getInstance()
            .putBoolean(
                key = flagKey,
                value = flopped
            )
    }
}
