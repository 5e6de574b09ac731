/*
 * Declares one send method per kind of event, each taking an action string and an optional map of
 * extra parameters whose values may themselves be null.
 */
package app.events

interface EventSender {
    /**
     * The null default is declared here, and overriding implementations may not restate it. A
     * caller that omits the map therefore passes null, so implementations must handle both a null
     * map and null values inside it.
     */
    fun sendEvent(action: String, customParams: Map<String, Any?>? = null)
    fun sendSignal(action: String, customParams: Map<String, Any?>? = null)
    fun sendMessage(action: String, customParams: Map<String, Any?>? = null)
    fun sendRequest(action: String, customParams: Map<String, Any?>? = null)
    fun sendNotice(action: String, customParams: Map<String, Any?>? = null)
    fun sendUpdate(action: String, customParams: Map<String, Any?>? = null)
    fun sendCommand(action: String, customParams: Map<String, Any?>? = null)
    fun sendReport(action: String, customParams: Map<String, Any?>? = null)
    fun sendAlert(action: String, customParams: Map<String, Any?>? = null)
    fun sendStatus(action: String, customParams: Map<String, Any?>? = null)
    fun sendSnapshot(action: String, customParams: Map<String, Any?>? = null)
    fun sendPayload(action: String, customParams: Map<String, Any?>? = null)
    fun sendLog(action: String, customParams: Map<String, Any?>? = null)
    fun sendPlay(action: String, customParams: Map<String, Any?>? = null)
}
