/*
 * A single callback that is handed both a Context and an Intent to process.
 */
package DrariZo

import android.content.Context
import android.content.Intent

interface IntentHandler {

    fun onReceive(context: Context, intent: Intent)

}
