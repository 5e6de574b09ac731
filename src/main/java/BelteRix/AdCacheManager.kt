/*
 * Caches one ad object per platform ad id and size, and uses each ad's numeric adType to decide
 * whether to reuse it, wait on it or reload it. Callers go through load. It first evicts a stale
 * entry. It then hands back a ready ad, attaches a listener to one that is loading, or calls
 * loadFlyweight, which uses getOrCreate and starts load2 on AbstractAd instances. Failures are
 * cached too, as FailedAdDisplay entries carrying an error. A background coroutine started by the
 * singleton's constructor sweeps the shared map every 30 seconds with the same eviction test.
 */
package BelteRix

import app.log.Logger
import android.os.SystemClock
import app.errors.ApiError
import app.errors.Error7001
import app.errors.Error7002
import app.errors.Error7003
import app.frequency.AppContextHolder as AdStats
import app.text.StringDecoder as Strings
import BelteRix.AdLoadedListener as FlyweightCallback
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Keys are built by plain string concatenation, so a null platformAdId with a 320x50 size gives
 * "null_320_50". ConcurrentHashMap lets the pruning coroutine remove entries while callers read
 * and write them.
 */
class AdCacheManager {
    // 定时清理（TTL 缓存）

    private val flyweights = ConcurrentHashMap<String, AdDisplay?>()

    companion object {
        private const val TTL_MS = 3000 * 1000L     // 超时淘汰（50分钟）
        private const val PRUNE_INTERVAL_MS = 30 * 1000L  // 30秒检查一次是否过期

        // The first access creates the instance under synchronization, and that construction also
        // starts the pruning coroutine.
        private val instanceLazy: Lazy<AdCacheManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdCacheManager() }

        // @JvmStatic lets Java callers use AdCacheManager.getInstance() directly.
        @JvmStatic
        val instance: AdCacheManager
            get() = instanceLazy.value
    }

    init {
        val mutex = Mutex()

        // 启动后台清理
        GlobalScope.launch {
            // This runs in GlobalScope on the IO dispatcher, so it is tied to no lifecycle and
            // loops for as long as the process lives. The first sweep comes 30 seconds after
            // construction.
            withContext(Dispatchers.IO) {
                mutex.withLock {
                    while (true) {
                        delay(PRUNE_INTERVAL_MS)
                        // A ConcurrentHashMap iterator tolerates concurrent puts and removes, and
                        // iterator.remove deletes the entry it last returned.
                        val iterator = flyweights.entries.iterator()
                        while (iterator.hasNext()) {
                            val ad = iterator.next().value
                            if (evictIfStale(ad)) {
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否需要淘汰：为空、超时或状态为 3~6 时返回 true；超时或状态为 5 时先销毁
     */
    private fun evictIfStale(adFlyweight: AdDisplay?): Boolean {

        // An entry is kept only when it is non-null, younger than TTL_MS, and not an AbstractAd in
        // adType 3 to 6. For example, if the timestamp is 1,000 and now is 3,001,000, the age is
        // 3,000,000, which equals TTL_MS, so the entry is evicted.
        if (adFlyweight != null && (SystemClock.elapsedRealtime() - adFlyweight.timestamp) < TTL_MS &&
            (adFlyweight !is AbstractAd || adFlyweight.adType !in arrayOf(3, 4, 5, 6))
        ) {
            return false
        }
        // Only expired entries and AbstractAd entries of type 5 are destroyed. A fresh type-4 ad,
        // or a null entry, is dropped without destroy.
        if ((adFlyweight != null && (SystemClock.elapsedRealtime() - adFlyweight.timestamp) >= TTL_MS)
            || (adFlyweight is AbstractAd && adFlyweight.adType == 5)
        ) {
            Logger.withTag(Strings.decode("", ""))
                .i(Strings.decode("", "") + adFlyweight + Strings.decode("", "") + adFlyweight?.adType)
            adFlyweight?.destroy()
        }
        return true
    }

    fun getOrCreate(adInfo: AdSlotConfig): AdDisplay? {

        // For example, platformAdId "abc" with a 320x50 size gives "abc_320_50"; the other methods
        // rebuild the same format.
        val key = adInfo.platformAdId + "_" + adInfo.adWidth + "_" + adInfo.adHeight
        // Nothing is built when the key exists, so a cached FailedAdDisplay keeps being returned
        // until it is evicted or removed.
        if (!flyweights.containsKey(key)) {

            val factory =
                AdWorkshopRegistry.getAdWorkshop(adInfo.platformInfo?.platformId)
            // With no workshop for the platform id, an Error7001 failure is stored under the key.
            if (factory == null) {
                Logger.withTag(Strings.decode("", ""))
                    .e(Strings.decode("", "") + adInfo.platformInfo?.platformId)
                flyweights[key] = FailedAdDisplay(Error7001())
            } else {

                if (!factory.isShownFlag() || !factory.isShownFlag()) {
                    // This throws a NullPointerException if AdStats.context has not been set.
                    val context = AdStats.context!!
                    factory.loadAndShow(context)

                }
                Logger.withTag(Strings.decode("", ""))
                    .d(Strings.decode("", "") + factory::class.simpleName)

                val ad = factory.createAdDisplay(adInfo)

                // A workshop that yields no ad leaves an Error7002 failure cached under the key.
                if (ad == null) {
                    Logger.withTag(Strings.decode("", ""))
                        .e(Strings.decode("", "") + adInfo.modelId)
                    flyweights[key] = FailedAdDisplay(Error7002())
                } else {
                    // 只存入 flyweights，不加载
                    flyweights[key] = ad

                    Logger.withTag(Strings.decode("", ""))
                        .d(Strings.decode("", "") + ad::class.simpleName + Strings.decode("", "") + adInfo)
                }
            }
        }
        // The result is read back from the map, so it reflects whatever entry is present at this
        // moment.
        return flyweights[key]
    }

    fun getAdCode(
        platformAdId: String?,
        adWidth: Int,
        adHeight: Int
    ): Int? {
        val adInfo = flyweights[platformAdId + "_" + adWidth + "_" + adHeight]
        // Returns null for a missing key and for any entry that is not an AbstractAd.
        return if (adInfo is AbstractAd) adInfo.getAdPrice() else null
    }

    /** Destroys the cached ad of [platformAdId] and drops it, so the next request loads a new one. */
    fun destroy(platformAdId: String?, adWidth: Int, adHeight: Int) {
        flyweights.remove(platformAdId + "_" + adWidth + "_" + adHeight)?.destroy()
    }

    fun isLoaded(platformAdId: String?, adWidth: Int, adHeight: Int): Boolean {
        val adInfo = flyweights[platformAdId + "_" + adWidth + "_" + adHeight]
        // Type 2 counts as loaded and type 1 as loading; load treats these two types the same way.
        return adInfo != null && adInfo.adType == 2
    }

    fun isLoading(platformAdId: String?, adWidth: Int, adHeight: Int): Boolean {
        val adInfo = flyweights[platformAdId + "_" + adWidth + "_" + adHeight]
        return adInfo != null && adInfo.adType == 1
    }

    fun loadFlyweight(
        adTrackData: AdSlotInfo,
        flyweightCallback: FlyweightCallback?,
        adWidth: Int,
        adHeight: Int
    ): AdDisplay? {

        // Width and height come from the arguments rather than from adTrackData, so the cache key
        // matches the one load computed.
        val adInfo = AdSlotConfig(
            adTrackData.slotId,
            adTrackData.platformInfo,
            adTrackData.platformAdId,
            adTrackData.modelId?.toInt(),
            "",
            adWidth,
            adHeight
        )
        val adLoader = getOrCreate(adInfo)

        if (adLoader == null) {

            // A null from getOrCreate is reported as an Error7003 failure rather than left silent.
            flyweightCallback?.onAdLoaded(FailedAdDisplay(Error7003()))

        } else {

            if (adLoader is AbstractAd) {

                // The listener is set before load2, so the result of this load reaches the
                // callback. onAdDismissed delivers the ad itself, and errors are wrapped in
                // FailedAdDisplay.
                adLoader.setRequestListener(object : AdRequestListener {

                    override fun onAdError(adError: ApiError) {

                        flyweightCallback?.onAdLoaded(FailedAdDisplay(adError))
                    }

                    override fun onAdDismissed() {
                        flyweightCallback?.onAdLoaded(adLoader)

                    }
                })
                adLoader.load2()
            } else {
                // Entries that are not AbstractAd, such as cached failures, are handed back at
                // once without loading.
                flyweightCallback?.onAdLoaded(adLoader)

            }
        }
        // The ad is stored again under the key built from adTrackData.
        flyweights[adTrackData.platformAdId +
                "_" + adWidth + "_" + adHeight] = adLoader
        return adLoader

    }

    fun load(
        adTrackData: AdSlotInfo,
        adFlyweightCallback: FlyweightCallback,
        adWidth: Int,
        adHeight: Int
    ) {
        // This uses the same key format as getOrCreate, built from adTrackData.platformAdId and
        // the requested size.
        val key = adTrackData.platformAdId + "_" + adWidth + "_" + adHeight

        // 判断是否需要淘汰
        if (evictIfStale(flyweights[key])) {
            flyweights.remove(key)
        }

        // This is read again after eviction, so a stale entry counts as absent and causes a fresh
        // loadFlyweight.
        var adLoader = flyweights[key]

        if (adLoader == null) {
            Logger.withTag(Strings.decode("", "")).d(Strings.decode("", "") + key)
            loadFlyweight(adTrackData, adFlyweightCallback, adWidth, adHeight)
        } else {
            if (adLoader is AbstractAd) {

                Logger.withTag(Strings.decode("", ""))
                    .d(Strings.decode("", "") + key + Strings.decode("", "") + adLoader.adType)

                when (adLoader.adType) {
                    // Type 0 is a cached ad that has not been loaded yet, so it gets this caller's
                    // listener and load2 starts it.
                    0 -> {

                        adLoader.setRequestListener(object : AdRequestListener {
                            override fun onAdError(adError: ApiError) {
                                adFlyweightCallback.onAdLoaded(FailedAdDisplay(adError))
                            }

                            override fun onAdDismissed() {
                                adFlyweightCallback.onAdLoaded(adLoader)
                            }
                        })
                        adLoader.load2()
                    }

                    // Type 1 gets the listener without another load2, so the load already in
                    // flight reports to this caller.
                    1 -> {

                        adLoader.setRequestListener(object : AdRequestListener {
                            override fun onAdError(adError: ApiError) {

                                adFlyweightCallback.onAdLoaded(FailedAdDisplay(adError))
                            }

                            override fun onAdDismissed() {
                                adFlyweightCallback.onAdLoaded(adLoader)
                            }
                        })
                    }

                    // Type 2 is handed over straight away.
                    2 -> {

                        adFlyweightCallback.onAdLoaded(adLoader)
                    }

                    // Types 3 to 6 drop the entry and build a new one through loadFlyweight.
                    3 -> {

                        //重新加载
                        flyweights.remove(key)
                        loadFlyweight(adTrackData, adFlyweightCallback, adWidth, adHeight)
                    }

                    4 -> {
                        //重新加载
                        flyweights.remove(key)
                        loadFlyweight(adTrackData, adFlyweightCallback, adWidth, adHeight)
                    }

                    5 -> {
                        //重新加载
                        flyweights.remove(key)
                        loadFlyweight(adTrackData, adFlyweightCallback, adWidth, adHeight)
                    }

                    6 -> {
                        //重新加载
                        flyweights.remove(key)
                        loadFlyweight(adTrackData, adFlyweightCallback, adWidth, adHeight)
                    }
                }
            } else {
                // A cached non-AbstractAd entry, such as a FailedAdDisplay, is logged as an error
                // and still passed to the callback.
                Logger.withTag(Strings.decode("", ""))
                    .e(Strings.decode("", "") + key + Strings.decode("", "") + adLoader)
                adFlyweightCallback.onAdLoaded(adLoader)
            }

        }
    }
}
