package app.tracking

import app.log.Logger

/** Sink of the app's analytics events: writes each tracked action to the log. */
object AdPreloader {

    fun track(
        action: String,
        type: String,
        takeTime: Long,
        customParams: Map<String, Any>?,
        needReportPrevious: Boolean
    ) {
        Logger.withTag("Track").log("$type $action $takeTime ${customParams ?: ""} $needReportPrevious")
    }
}
