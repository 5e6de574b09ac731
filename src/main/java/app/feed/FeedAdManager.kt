/*
 * Requests content-feed data through a lazily built NativeCPUManager and hands the results to one
 * registered AdLoadListener. requestAd starts a load only while state is idle. It then bumps
 * requestCount and marks state as loading until onAdLoaded or onAdError sets it back to idle. Data
 * that arrives while no listener is registered is kept in cpuDataList and handed over when
 * setLoadCallback receives a non-null listener. The remaining SDK callbacks only log.
 */
package app.feed

import app.log.Logger
import ad.express.AdLoadListener
import ads.baidu.BaiduAdProvider
import app.frequency.AppContextHolder
import app.text.StringDecoder
import com.baidu.mobads.sdk.api.CPUAdRequest
import com.baidu.mobads.sdk.api.CpuLpFontSize
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager

class FeedAdManager : NativeCPUManager.CPUAdListener {

    /**
     * 空闲状态值
     */
    private var idleState = 0

    /**
     * 请求中状态值
     */
    private val loadingState = 1

    /**
     * 广告位id
     */
    private val placeId = 1022

    /**
     * 广告请求超时时间—毫秒
     */
    private val requestTimeoutMillis = 7000

    /**
     * 广告请求开关
     */
    var state: Int = idleState

    /**
     * 请求次数
     */
    private var requestCount = 0

    fun getRequestCount(): Int {
        return requestCount
    }

    /**
     * nativeAd调用
     */
    private var loadCallback: AdLoadListener<IBasicCPUData>? = null

    private val cpuDataList = mutableListOf<IBasicCPUData>()

    /**
     * The manager is built on the first read of cpuManager and registers this object as its
     * listener, so AppContextHolder.context must be non-null by then or the !! throws.
     */
    private val cpuManagerLazy = lazy {
        NativeCPUManager(AppContextHolder.context!!, BaiduAdProvider.appId, this)
            .apply {
                setRequestParameter(CPUAdRequest.Builder().apply {
                    setDownloadAppConfirmPolicy(2)
                    setCustomUserId(AppContextHolder.config.settings.getUserId())
                }.build())
                // 设置超时时间
                setRequestTimeoutMillis(requestTimeoutMillis)

                setRequestParameter(
                    CPUAdRequest.Builder()
                        .setDownloadAppConfirmPolicy(2)
                        .setCustomUserId(AppContextHolder.config.settings.getUserId())
                        // 否是推荐列表进入内页夜间模式
                        .setLpDarkMode(false)
                        // 设置进入内页字体
                        .setLpFontSize(CpuLpFontSize.REGULAR).build()
                )
            }
    }
    val cpuManager: NativeCPUManager by cpuManagerLazy

    /**
     * With state idle and requestCount 0, a call sets requestCount to 1, marks loading and calls
     * loadAd(1, 1022, isShowAd); any further call before a callback arrives only logs.
     */
    fun requestAd(isShowAd: Boolean) {
        if (state == idleState) {
            requestCount++
            Logger.d(StringDecoder.decode("", "") + requestCount)
            this.state = loadingState
            cpuManager.loadAd(requestCount, placeId, isShowAd)
        } else {
            Logger.i(StringDecoder.decode("", "") + requestCount)
        }
    }

    /**
     * 处理回调
     */
    fun setLoadCallback(feedLoadCallback: AdLoadListener<IBasicCPUData>?) {
        // 有前置未处理的回复
        if (feedLoadCallback != null) {
            // The buffer is not emptied here, so each later registration of a non-null listener
            // receives the same buffered list again.
            if (cpuDataList.size > 0) {
                feedLoadCallback.onSuccess(cpuDataList)
            }
        }
        // Passing null unregisters the listener, so later loaded data goes into cpuDataList
        // instead.
        loadCallback = feedLoadCallback
    }

    override fun onVideoDownloadFailed() {
        Logger.e(StringDecoder.decode("", ""))
    }

    override fun onAdError(message: String?, code: Int) {
        Logger.i(StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + message)
        // The count is rolled back so the next request reuses the same number: from 3, an error
        // leaves 2 and the next requestAd sends 3 again; the guard keeps it at zero or above.
        if (requestCount > 0) {
            requestCount--
        }
        state = idleState
        if (loadCallback != null) {
            loadCallback!!.onError(code, message)
        }
    }

    override fun onAdLoaded(data: MutableList<IBasicCPUData>?) {
        Logger.i(StringDecoder.decode("", "") + requestCount)
        // State is reset before the listener runs, so a listener may call requestAd from inside
        // onSuccess or onError.
        state = idleState
        // A null list is reported to a registered listener as error 10001; with no listener it is
        // dropped, and unlike onAdError the count is not rolled back.
        if (null != data) {
            if (null == loadCallback) {
                cpuDataList.addAll(data)
            } else {
                loadCallback!!.onSuccess(data)
            }
        } else {
            if (loadCallback != null) {
                loadCallback!!.onError(10001, StringDecoder.decode("", ""))
            }
        }
    }

    override fun onVideoDownloadSuccess() {
        Logger.d(StringDecoder.decode("", ""))
    }

    override fun onLpCustomEventCallBack(
        params: HashMap<String, Any>?,
        listener: NativeCPUManager.DataPostBackListener?
    ) {
        Logger.d(StringDecoder.decode("", "") + params)
    }

    override fun onExitLp() {
        Logger.d(StringDecoder.decode("", ""))
    }

    override fun onDisLikeAdClick(position: Int, reason: String?) {
        Logger.d(StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + reason)
    }

    /**
     * These status codes are separate from the 0 and 1 values that the state field holds.
     */
    companion object {
        // 无请求
        const val STATUS_IDLE = 1001

        // 已发起请求
        const val STATUS_LOADING = 1002

        // 已响应
        const val STATUS_LOADED = 1003
    }
}
