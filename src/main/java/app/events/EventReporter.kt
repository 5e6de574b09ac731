/*
 * Routes named analytics events to two sinks. Each four-parameter logging method passes its
 * action, a duration, an optional parameter map and a flag unchanged to AdPreloader.track, then
 * hands the action and parameters to one send method of the optional EventSender held in listener.
 * The methods differ only in which send method they pick, so many names share one channel: screen
 * and lifecycle names use sendMessage, and most ad names use sendEvent. Shorthands and overloads
 * delegate to these, and the three-argument logEvent calls app.brivelin.EventLogger.logError
 * instead. The only state is listener, and AdPreloader.track runs whether or not it is set.
 */
package app.events

import app.text.StringDecoder
import app.tracking.AdPreloader

/**
 * A Kotlin object, so there is one process-wide instance, and the listener it holds is shared by
 * every caller. Apart from that field the methods keep nothing between calls, so the order in
 * which they are called does not matter.
 */
object EventReporter {

    /**
     * Returns the object itself, so EventReporter.instance.logClick(x) and
     * EventReporter.logClick(x) reach the same method and the same listener.
     */
    val instance: EventReporter get() = this

    /**
     * Another name for the same single object. It adds no behaviour and shares the same listener.
     */
    val tracker: EventReporter get() = this

    /**
     * A property with the same name as its type. Inside the object it resolves to the object
     * itself, so EventReporter.EventReporter is again the same instance.
     */
    val EventReporter: EventReporter get() = this

    /**
     * The second sink for every four-parameter method, read once per call through a safe call.
     * While it is null, events still reach AdPreloader.track, but nothing is queued here for a
     * listener assigned later. Assign it before the first events that it should receive. Setting
     * it back to null stops forwarding without affecting tracking.
     */
    var listener: EventSender? = null

    /**
     * A one-argument shorthand. It goes through logScreen with takeTime 0, no parameters and
     * needReportPrevious false, so the listener receives sendMessage(action, null).
     */
    fun logPageEvent(action: String) = logScreen(action)

    /**
     * Goes through logNotice with all defaults, so the listener receives sendNotice(action, null).
     * It is the only path shown here that reaches sendNotice.
     */
    fun logShowEvent(action: String) = logNotice(action)

    /**
     * Goes through logClick with defaults, so the listener receives sendSignal(action, null). It
     * behaves the same as click below.
     */
    fun logClickEvent(action: String) = logClick(action)

    /**
     * Has the same effect as logClickEvent: it tracks the action with zero time and no parameters,
     * then calls sendSignal(action, null).
     */
    fun click(action: String) = logClick(action)

    /** The hidden message (tag, label) sent to [channel]. */
    fun logEvent(tag: String, label: String, channel: Any) = app.brivelin.EventLogger.logError(tag, label, channel)

    /**
     * The core logEvent form, which the named-argument overloads just above the next method feed
     * through customParams. Under the extras form, null values are dropped before arriving here.
     * For example, mapOf("a" to 1, "b" to null) becomes {a=1}, and a map holding only nulls
     * arrives as an empty map, not as null.
     */
    fun logEvent(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        // Every four-parameter method begins with this same call. The second argument is whatever
        // StringDecoder.decode returns for these two arguments, and it is evaluated again on each
        // call. takeTime and needReportPrevious are not read here; they only pass through, so
        // their meaning lives in AdPreloader.track.
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        // Runs after tracking, so if track throws, the listener is not reached. If customParams is
        // null, sendStatus receives null, not an empty map.
        listener?.sendStatus(action, customParams)
    }

    /** The form the game screens call: the event's parameters under `params`. */
    fun logEvent(action: String, params: Map<String, Any>) = logEvent(action, customParams = params)

    /** The form the withdraw page calls: parameters that may be missing under `extras`. */
    @JvmName("logEventExtras")
    fun logEvent(action: String, extras: Map<String, Any?>) =
        logEvent(action, customParams = extras.filterValues { it != null }.mapValues { it.value!! })

    /**
     * The named argument customParams selects the four-parameter logAnswer further down, not this
     * overload itself. The call therefore ends in sendPayload(action, params), with takeTime 0 and
     * needReportPrevious false.
     */
    fun logAnswer(action: String, params: Map<String, Any>) = logAnswer(action, customParams = params)

    /**
     * The only method that reaches sendAlert. Otherwise it follows the shared track-then-forward
     * shape.
     */
    fun logPurchase(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendAlert(action, customParams)
    }

    /**
     * The four-parameter form behind logShowEvent. It is the only method forwarding to sendNotice.
     */
    fun logNotice(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendNotice(action, customParams)
    }

    /**
     * One of three methods routed to sendSnapshot, together with logAdError and logFailure.
     */
    fun logError(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSnapshot(action, customParams)
    }

    /**
     * Screen-type events go to sendMessage. logPageEvent reaches this method with defaults, so
     * logPageEvent("home") tracks "home" with time 0 and sends sendMessage("home", null).
     */
    fun logScreen(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * The four-parameter form behind logClickEvent and click. Clicks use sendSignal, as do
     * logAdClick, logAction, logTap, logButtonClick and reportAction.
     */
    fun logClick(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    /**
     * Shares sendLog with the generic log method below. No other methods use that channel.
     */
    fun logShare(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendLog(action, customParams)
    }

    /**
     * The only method forwarding to sendUpdate.
     */
    fun logUpdate(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendUpdate(action, customParams)
    }

    /**
     * Forwards to sendRequest, the channel shared by logAdRequest, logAdLoad, logLoad,
     * logBannerRequest and reportRequest.
     */
    fun logSearch(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    /**
     * Forwards to sendReport, which logAdReported, logAdReport, report and logReported also use.
     */
    fun logReport(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    /**
     * The only method routed to sendPlay.
     */
    fun logPlay(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendPlay(action, customParams)
    }

    /**
     * Unlike reportPause, which uses sendMessage, this forwards to sendEvent. The two pause
     * methods therefore reach the listener on different channels even with identical arguments.
     */
    fun logPause(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * reportCreate, reportResume, reportPause and reportBack have identical bodies that all end in
     * sendMessage. At the listener they can be told apart only by the action string or the
     * parameters.
     */
    fun reportCreate(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Forwards to sendMessage in the same way as reportCreate.
     */
    fun reportResume(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Forwards to sendMessage, not sendEvent like logPause.
     */
    fun reportPause(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Also forwards to sendMessage. The listener cannot distinguish it from the other report
     * lifecycle methods by channel alone.
     */
    fun reportBack(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * logScreenOpen, logScreenView and logScreenDuration all forward to sendMessage. A value
     * passed as takeTime goes only to AdPreloader.track, not to the listener.
     */
    fun logScreenOpen(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Same routing as logScreenOpen, ending in sendMessage.
     */
    fun logScreenView(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Ends in sendMessage like the other screen methods. If a duration should reach the listener,
     * it has to travel inside customParams, because takeTime is not forwarded to it.
     */
    fun logScreenDuration(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Forwards to sendMessage.
     */
    fun logResume(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Forwards to sendMessage.
     */
    fun logView(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Forwards to sendEvent, the channel used by the most methods in this object.
     */
    fun logStep(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Load results go to sendEvent, while logLoad and logAdLoad go to sendRequest.
     */
    fun logLoadResult(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Ad requests go to sendRequest.
     */
    fun logAdRequest(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    /**
     * logAdShow and logAdShown both end in sendEvent.
     */
    fun logAdShow(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Same channel as logAdShow.
     */
    fun logAdShown(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Ad clicks share sendSignal with the other click methods, not sendEvent like most ad methods.
     */
    fun logAdClick(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logAdEnd(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * logAdClosed, logAdClose and logAdDismiss all forward to sendEvent.
     */
    fun logAdClosed(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendReport.
     */
    fun logAdReported(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    /**
     * Forwards to sendRequest, the same as logAdRequest.
     */
    fun logAdLoad(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    /**
     * Forwards to sendEvent, the same as logAdClosed.
     */
    fun logAdClose(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Ad errors use sendSnapshot, the same channel as logError.
     */
    fun logAdError(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSnapshot(action, customParams)
    }

    /**
     * Forwards to sendReport.
     */
    fun logAdReport(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    /**
     * Forwards to sendCommand, the channel shared with logPermission, logWithdraw and
     * logCalendarDenied.
     */
    fun logCalendar(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendCommand(action, customParams)
    }

    /**
     * Forwards to sendCommand.
     */
    fun logPermission(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendCommand(action, customParams)
    }

    /**
     * Forwards to sendPayload, together with logAnswer and logReward.
     */
    fun logUsage(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendPayload(action, customParams)
    }

    /**
     * logShow and logClose both end in sendEvent.
     */
    fun logShow(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logClose(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Uses sendStatus, the same as the core logEvent. Called with the same arguments, the two have
     * the same effect.
     */
    fun reportEvent(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendStatus(action, customParams)
    }

    /**
     * A generic entry point that forwards to sendLog, the same as logShare.
     */
    fun log(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendLog(action, customParams)
    }

    /**
     * Forwards to sendEvent. reportImpression behaves the same way.
     */
    fun logImpression(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logAdTimeout(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logAdEvent(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendCommand.
     */
    fun logWithdraw(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendCommand(action, customParams)
    }

    /**
     * Forwards to sendSignal.
     */
    fun logAction(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    /**
     * Forwards to sendSignal.
     */
    fun logTap(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    /**
     * Forwards to sendMessage.
     */
    fun logOpen(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * The target of the two-argument logAnswer overload. It forwards to sendPayload.
     */
    fun logAnswer(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendPayload(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logAdDismiss(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendRequest.
     */
    fun logLoad(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logAdShowResult(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logDismiss(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendReport.
     */
    fun report(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun trackEvent(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logAdLoaded(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendSnapshot, the same as logError and logAdError.
     */
    fun logFailure(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSnapshot(action, customParams)
    }

    /**
     * Forwards to sendRequest.
     */
    fun logBannerRequest(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    /**
     * Forwards to sendPayload.
     */
    fun logReward(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendPayload(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logShown(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * The third method on sendStatus, after logEvent and reportEvent.
     */
    fun logAdState(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendStatus(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun logLoaded(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendReport.
     */
    fun logReported(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendReport(action, customParams)
    }

    /**
     * Forwards to sendSignal.
     */
    fun logButtonClick(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    /**
     * A generic entry point that forwards to sendEvent, the same as trackEvent.
     */
    fun track(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendRequest.
     */
    fun reportRequest(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendRequest(action, customParams)
    }

    /**
     * Forwards to sendSignal.
     */
    fun reportAction(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendSignal(action, customParams)
    }

    /**
     * Forwards to sendEvent.
     */
    fun reportLoaded(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendEvent, the same as logImpression.
     */
    fun reportImpression(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    /**
     * Forwards to sendMessage, like the other screen and page methods.
     */
    fun logPageView(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendMessage(action, customParams)
    }

    /**
     * Forwards to sendCommand, the same as logCalendar. The listener can tell a denial apart only
     * from the action string or the parameters.
     */
    fun logCalendarDenied(
        action: String,
        takeTime: Long = 0L,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdPreloader.track(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendCommand(action, customParams)
    }
}
