package app.usage

import app.events.EventReporter

/** Reports the app's start of use to analytics. */
object UsageTracker {

    fun track() {
        EventReporter.logUsage("app_start")
    }
}
