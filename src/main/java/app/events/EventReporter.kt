package app.events

import app.text.StringDecoder
import app.tracking.AdPreloader

object EventReporter {

    var listener: EventSender? = null

    fun logEvent(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendStatus(action, customParams)
    }

    fun logPurchase(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendAlert(action, customParams)
    }

    fun logNotice(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendNotice(action, customParams)
    }

    fun logError(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSnapshot(action, customParams)
    }

    fun logScreen(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun logClick(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    fun logShare(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendLog(action, customParams)
    }

    fun logUpdate(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendUpdate(action, customParams)
    }

    fun logSearch(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    fun logReport(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    fun logPlay(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendPlay(action, customParams)
    }

    fun logPause(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }
}
