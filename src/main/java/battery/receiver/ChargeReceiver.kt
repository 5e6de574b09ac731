/*
 * Forwards each received broadcast's Intent unchanged to the listener given at construction.
 */
package battery.receiver

import app.text.StringDecoder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ChargeReceiver(
    val onChargeChangedListener: ChargeChangedListener,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onChargeChangedListener.onChargeChanged(intent)
    }

    /**
     * The filter matches a single decoded action. Register the receiver with it so onReceive only
     * sees that action.
     */
    fun createFilter(): IntentFilter = IntentFilter().apply {
        addAction(StringDecoder.decode("", ""))
    }
}
