/*
 * Supplies the current Activity on request, or null when there is none.
 */
package app.frequency

import android.app.Activity

interface ActivityGetter {
    fun getCurrentActivity(): Activity?
}
