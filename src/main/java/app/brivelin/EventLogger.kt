package app.brivelin

import app.info.ToastUtil
import app.events.EventReporter
import app.log.Logger
import app.text.StringDecoder

/** Sends a hidden message to a channel: shown as a toast when the channel is [ToastUtil], logged otherwise. */
object EventLogger {

    fun log(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun report(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun record(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun launch(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun logEvent(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun logErrorToast(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun handleAdExposureError(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun logError(tag: String, label: String, event: Any) {
        val message = StringDecoder.decode(tag, label)
        if (event === ToastUtil) ToastUtil.showText(message) else Logger.log(message)
    }

    fun logWithToast(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun show(tag: String, label: String, event: Any) = logError(tag, label, event)

    fun logEvent(action: String, params: Map<String, String>) = EventReporter.logEvent(action, params = params)
}
