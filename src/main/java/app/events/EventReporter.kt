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

    fun reportCreate(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun reportResume(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun reportPause(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun reportBack(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun logScreenOpen(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun logScreenView(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun logScreenDuration(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun logResume(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun logView(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    fun logStep(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logLoadResult(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logAdRequest(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    fun logAdShow(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logAdShown(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logAdClick(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    fun logAdEnd(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logAdClosed(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logAdReported(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    fun logAdLoad(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    fun logAdClose(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logAdError(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSnapshot(action, customParams)
    }

    fun logAdReport(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    fun logCalendar(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendCommand(action, customParams)
    }

    fun logPermission(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendCommand(action, customParams)
    }

    fun logUsage(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendPayload(action, customParams)
    }

    fun logShow(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun logClose(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun reportEvent(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendStatus(action, customParams)
    }

    fun log(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendLog(action, customParams)
    }
}
