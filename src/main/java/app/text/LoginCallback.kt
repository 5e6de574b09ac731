package app.text

import android.util.Log
import app.ads2.AdEventListener

/** Writes the ad events of the login slot to the log. */
class LoginCallback : AdEventListener {

    override fun onEvent(event: String) {
        Log.d(TAG, event)
    }

    companion object {
        private const val TAG = "AdEvent"
    }
}
