package app.text

import app.ads2.AdEventListener
import app.log.Logger

/** Writes the ad events of the login slot to the log. */
class LoginCallback : AdEventListener {

    override fun onEvent(event: String) {
        Logger.withTag(TAG).log(event)
    }

    companion object {
        private const val TAG = "AdEvent"
    }
}
