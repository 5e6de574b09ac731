package app.tracking

import android.app.Application
import app.events.EventReporter
import app.events.EventSender
import app.log.Logger

/** The EventSender the app registers with EventReporter: writes each sent event to the log. */
object Tracker : EventSender {

    fun register(application: Application) {
        EventReporter.listener = this
    }

    private fun send(kind: String, action: String, customParams: Map<String, Any?>?) {
        Logger.withTag("Tracker").log("$kind $action ${customParams ?: ""}")
    }

    override fun sendEvent(action: String, customParams: Map<String, Any?>?) = send("event", action, customParams)
    override fun sendSignal(action: String, customParams: Map<String, Any?>?) = send("signal", action, customParams)
    override fun sendMessage(action: String, customParams: Map<String, Any?>?) = send("message", action, customParams)
    override fun sendRequest(action: String, customParams: Map<String, Any?>?) = send("request", action, customParams)
    override fun sendNotice(action: String, customParams: Map<String, Any?>?) = send("notice", action, customParams)
    override fun sendUpdate(action: String, customParams: Map<String, Any?>?) = send("update", action, customParams)
    override fun sendCommand(action: String, customParams: Map<String, Any?>?) = send("command", action, customParams)
    override fun sendReport(action: String, customParams: Map<String, Any?>?) = send("report", action, customParams)
    override fun sendAlert(action: String, customParams: Map<String, Any?>?) = send("alert", action, customParams)
    override fun sendStatus(action: String, customParams: Map<String, Any?>?) = send("status", action, customParams)
    override fun sendSnapshot(action: String, customParams: Map<String, Any?>?) = send("snapshot", action, customParams)
    override fun sendPayload(action: String, customParams: Map<String, Any?>?) = send("payload", action, customParams)
    override fun sendLog(action: String, customParams: Map<String, Any?>?) = send("log", action, customParams)
    override fun sendPlay(action: String, customParams: Map<String, Any?>?) = send("play", action, customParams)
}
