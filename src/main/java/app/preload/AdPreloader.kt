package app.preload

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.device.DeviceConfig
import app.text.ReportListener

/** Start-up preloader: set up once with its config, it fills [DeviceConfig], loads on demand and tells the app when it is ready. */
class AdPreloader private constructor() {

    private var config: PreloadConfig? = null
    private var listener: ReportListener? = null

    var loadCount: Int = 0
        private set
    var refreshCount: Int = 0
        private set
    var lastShownTime: Long = 0L
    val environment: String
        get() = if (config?.test == true) TEST else RELEASE

    fun preload(): AdPreloader = apply { load() }

    fun release(): AdPreloader = this

    fun getConfig(): PreloadConfig? = config

    fun load() {
        loadCount++
        listener?.onReport(LOAD, loadCount.toString())
    }

    fun refresh() {
        refreshCount++
        listener?.onReport(REFRESH, refreshCount.toString())
    }

    companion object {
        private const val LOAD = "load"
        private const val REFRESH = "refresh"
        private const val READY = "ready"
        private const val TEST = "test"
        private const val RELEASE = "release"

        val instance: AdPreloader by lazy { AdPreloader() }

        @JvmName("instanceOf")
        fun getInstance(): AdPreloader = instance

        fun init(app: Application, config: PreloadConfig, listener: ReportListener, callback: ReadyCallback) {
            instance.config = config
            instance.listener = listener
            DeviceConfig.isEnabled = config.enabled
            DeviceConfig.deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            Handler(Looper.getMainLooper()).post {
                listener.onReport(READY, config.channel)
                callback.onReady()
            }
        }
    }
}
