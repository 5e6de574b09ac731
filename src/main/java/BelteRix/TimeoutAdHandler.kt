/*
 * Adds a show timeout to an AdShowListener: unless a show, close or show error arrives within
 * timeMills (5000 ms by default), the timer reports ApiError 408 through onLoadFailed. Each of
 * those callbacks calls cancelTimeout; close and error then forward to onTimeout or onLoadFailed
 * only while the timer has not fired.
 */
package BelteRix

import app.text.StringDecoder

import app.log.Logger as Ads
import app.errors.ApiError
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class TimeoutAdHandler @JvmOverloads constructor(timeMills: Long = 5000) : AdShowListener {
    private val tag = StringDecoder.decode("", "")
    private var finished = false   // 标记广告是否已关闭或展示失败
    private var timeoutFired = false

    // 超时后若仍未结束，则以 408 错误回调失败
    private val timeoutJob: Job = GlobalScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY) {
        delay(timeMills)
        if (!finished) {
            Ads.withTag(tag).info(StringDecoder.decode("", ""))
            onLoadFailed(ApiError(408, StringDecoder.decode("", "")))
        }
        timeoutFired = true
    }

    init {
        // The countdown runs on the main dispatcher from construction, not from when the ad is
        // shown.
        timeoutJob.start()
    }

    abstract fun onTimeout()

    fun cancelTimeout() {
        finished = true
        if (timeoutJob?.isActive == true) {
            timeoutJob?.cancel()
        }
    }

    abstract fun onLoadFailed(adError: ApiError)

    override fun onAdShown() {
        cancelTimeout()
    }

    override fun onAdClosed() {
        Ads.withTag(tag).info(StringDecoder.decode("", ""))
        cancelTimeout()
        // After a timeout the 408 failure was already reported, so the close is not forwarded.
        if (!timeoutFired) {
            onTimeout()
        }
    }

    override fun onAdShowError(adError: ApiError) {
        Ads.withTag(tag).info(StringDecoder.decode("", "") + adError)
        cancelTimeout()
        if (!timeoutFired) {
            onLoadFailed(adError)
        }
    }
}
