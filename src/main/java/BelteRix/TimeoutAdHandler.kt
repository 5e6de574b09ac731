package BelteRix

import ads.Ads
import app.errors.ApiError
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class TimeoutAdHandler @JvmOverloads constructor(timeMills: Long = 5000) : AdShowListener {
    private val tag = Jee9ee367eJ.A9tttt965At_2.A1uuAuu327u("", "")
    private var finished = false   // 标记广告是否已关闭或展示失败
    private var timeoutFired = false

    // 超时后若仍未结束，则以 408 错误回调失败
    private val timeoutJob: Job = GlobalScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY) {
        delay(timeMills)
        if (!finished) {
            Ads.forTag(tag).info(Jee9ee367eJ.A9tttt965At_2.A1uuAuu327u("", ""))
            onLoadFailed(ApiError(408, Jee9ee367eJ.A9tttt965At_2.A1uuAuu327u("", "")))
        }
        timeoutFired = true
    }

    init {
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
    }

    override fun onAdClosed() {
        Ads.forTag(tag).info(Jee9ee367eJ.A9tttt965At_2.A1uuAuu327u("", ""))
        cancelTimeout()
        if (!timeoutFired) {
            onTimeout()
        }
    }

    override fun onAdShowError(adError: ApiError) {
        Ads.forTag(tag).info(Jee9ee367eJ.A9tttt965At_2.A1uuAuu327u("", "") + adError)
        cancelTimeout()
        if (!timeoutFired) {
            onLoadFailed(adError)
        }
    }
}
