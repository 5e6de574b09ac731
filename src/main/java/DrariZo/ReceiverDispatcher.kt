/*
 * Forwards received intents to an optional IntentHandler and stores the most recently constructed
 * dispatcher in a companion field.
 */
package DrariZo

import android.content.Context
import android.content.Intent

class ReceiverDispatcher(workerService: AppInitializer, listener: IntentHandler? = null) {
    val workerService: AppInitializer
    private val receiver: IntentHandler?

    init {
        this.workerService = workerService
        this.receiver = listener
        // Each construction overwrites instance, so it refers to the last dispatcher created.
        ReceiverDispatcher.Companion.instance = this
    }

    /**
     * Does nothing when no listener was passed to the constructor.
     */
    fun dispatch(context: Context, intent: Intent) {
        if (receiver != null) {
            receiver.onReceive(context, intent)
        }
    }

    companion object {
        var instance: ReceiverDispatcher? = null
    }
}
