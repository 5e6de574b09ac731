package BelteRix

import app.log.Logger
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.frequency.AppContextHolder
import app.frequency.StrategyManager
import app.text.StringDecoder
import BelteRix.AdSlotConfig as AdInfo

// base class for all ad loaders
abstract class BaseAdLoader {
    // whether the ad has been loaded
    @JvmField
    var isLoaded = false

    // whether the ad has been shown
    @JvmField
    var isShown = false

    // ad loading entry point
    fun loadAndShow(context: Context) {
        // log start
        Logger
            .withTag(StringDecoder.decode("", ""))
            .log(StringDecoder.decode("", "") + javaClass.simpleName + StringDecoder.decode("", ""))

        // if not loaded yet
        if (!isLoaded) {
            if (postToMainThread()) {
                // post to main thread
                Handler(Looper.getMainLooper()).post {
                    runLoadTimed(this, context)
                }
            } else {
                val start = SystemClock.elapsedRealtime()
                // load ad
                loadAd(context)

                // log time
                Logger
                    .withTag(StringDecoder.decode("", ""))
                    .log(StringDecoder.decode("", "") + getAdType() + StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - start) + StringDecoder.decode("", ""))
            }
            isLoaded = true
        }

        // if not shown yet
        if (!isShown) {
            // check if ad is enabled
            val enabled = AppContextHolder
                .getConfig()
                .privacyConfig
                .isAllowed()

            // if enabled
            if (enabled) {
                if (postToMainThread()) {
                    // post to main thread
                    Handler(Looper.getMainLooper()).post {
                        runShowTimed(this, context)
                    }
                } else {
                    val start = SystemClock.elapsedRealtime()
                    // show ad
                    showAd(context)

                    // check thread
                    val isMain = Thread.currentThread() == Looper.getMainLooper().getThread()

                    // log thread and time
                    Logger
                        .withTag(StringDecoder.decode("", ""))
                        .log(StringDecoder.decode("", "") + getAdType() + StringDecoder.decode("", "") + Thread.currentThread() + StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - start) + StringDecoder.decode("", ""))
                }
                isShown = true
            }
        }
    }

    // check if should be posted to main thread
    open fun postToMainThread(): Boolean {
        return false
    }

    // empty hook for subclasses
    open fun onReset() {
        // do nothing
    }

    // load ad logic
    open fun loadAd(context: Context) {
    }

    // show ad logic
    abstract fun showAd(context: Context)

    // get ad type
    abstract fun getAdType(): Int

    // get config key
    val configKey: String?
        get() = StrategyManager.getInstance().getPlatformStrategy(getAdType())

    // check if shown
    fun isShownFlag(): Boolean {
        return isShown
    }

    // check if loaded
    fun isLoadedFlag(): Boolean {
        return isLoaded
    }

    // factory methods for ad displays
    abstract fun createAdType100(adInfo: AdInfo): AdDisplay

    abstract fun createAdType200(adInfo: AdInfo): AdDisplay

    abstract fun createAdType300(adInfo: AdInfo): AdDisplay

    abstract fun createAdType400(adInfo: AdInfo): AdDisplay

    abstract fun createAdType500(adInfo: AdInfo): AdDisplay

    abstract fun createAdType600(adInfo: AdInfo): AdDisplay

    abstract fun createAdType700(adInfo: AdInfo): AdDisplay

    abstract fun createAdType800(adInfo: AdInfo): AdDisplay

    // create ad display based on type
    open fun createAdDisplay(adInfo: AdInfo): AdDisplay? {
        val type = adInfo.modelId
        val display = when (type) {
            100 -> createAdType100(adInfo)
            200 -> createAdType200(adInfo)
            300 -> createAdType300(adInfo)
            400 -> createAdType400(adInfo)
            500 -> createAdType500(adInfo)
            600 -> createAdType600(adInfo)
            700 -> createAdType700(adInfo)
            800 -> createAdType800(adInfo)
            else -> null
        }
        return display
    }

    companion object {
        // load ad with timing
        @JvmStatic
        fun loadAdTimed(loader: BaseAdLoader, context: Context) {
            val start = SystemClock.elapsedRealtime()
            loader.loadAd(context)

            // log time
            Logger
                .withTag(StringDecoder.decode("", ""))
                .log(StringDecoder.decode("", "") + loader.getAdType() + StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - start) + StringDecoder.decode("", ""))
        }

        // show ad with timing
        @JvmStatic
        fun showAdTimed(loader: BaseAdLoader, context: Context) {
            val start = SystemClock.elapsedRealtime()
            loader.showAd(context)

            // log time
            Logger
                .withTag(StringDecoder.decode("", ""))
                .log(StringDecoder.decode("", "") + loader.getAdType() + StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - start) + StringDecoder.decode("", ""))
        }

        // static helpers
        @JvmStatic
        fun runLoadTimed(loader: BaseAdLoader, context: Context) {
            loadAdTimed(loader, context)
        }

        @JvmStatic
        fun runShowTimed(loader: BaseAdLoader, context: Context) {
            showAdTimed(loader, context)
        }
    }
}
