/*
 * A callback that receives the raw Intent of a charge broadcast.
 */
package battery.receiver

import android.content.Intent

interface ChargeChangedListener {
    fun onChargeChanged(intent: Intent)
}
