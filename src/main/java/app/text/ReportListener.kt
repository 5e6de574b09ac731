package app.text

import android.util.Log

/** Receives the preloader's reports and writes them to the log. */
class ReportListener {

    fun onReport(event: String, message: String) {
        Log.d(TAG, "$event $message")
    }

    companion object {
        private const val TAG = "Preload"
    }
}
