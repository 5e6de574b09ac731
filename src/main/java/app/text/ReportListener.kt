package app.text

import app.log.Logger

/** Receives the preloader's reports and writes them to the log. */
class ReportListener {

    fun onReport(event: String, message: String) {
        Logger.withTag(TAG).log("$event $message")
    }

    companion object {
        private const val TAG = "Preload"
    }
}
