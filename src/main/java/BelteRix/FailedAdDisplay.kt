/*
 * Represents an ad that failed to load, keeping its ApiError and creation time; adType is fixed at
 * 5 and loading or destroying does nothing.
 */
package BelteRix

import ads.baidu.AdViewChecks
import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import app.errors.ApiError
import app.text.StringDecoder

/**
 * A placeholder [AdDisplay] carrying an [ApiError].
 */
class FailedAdDisplay(
    val adError: ApiError
) : AdDisplay {

    /**
     * Read once at construction from elapsed realtime since boot, so wall-clock changes don't
     * affect it.
     */
    val loadTimeMillis: Long = SystemClock.elapsedRealtime()

    override val adType: Int get() = 5
    override val timestamp: Long get() = loadTimeMillis

    override fun load2() { }
    override fun show2(activity: Activity, parentView: ViewGroup, callback: AdShowListener?) {
        // Only passes the arguments to AdViewChecks.checkShowArgs; callback is never invoked here.
        AdViewChecks.checkShowArgs("", "", activity, "", "", parentView)
    }
    override fun destroy() { }
    override fun toString(): String {
        // Joins two decoded strings with the error's code and message.
        return StringDecoder.decode("", "") + adError.errorCode + StringDecoder.decode("", "") + adError.errorMessage
    }
}
