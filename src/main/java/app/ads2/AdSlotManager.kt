/*
 * Loads, queries and destroys ads by slot id through one shared instance. A slot's ad configs come
 * from SlotManager. loadAd waits for SlotManager's request config, then requests every
 * price-waterfall entry of the slot through AdCacheManager on the main dispatcher and keeps the
 * highest-priced result. The query methods gather the slot's bidding, price and waterfall lists in
 * that order and ask AdCacheManager about the first entry only. Many short public methods forward
 * either to refreshAd, which starts a load with no callback, or to recordShow, which bumps
 * FrequencyCounter's count for today. For slot 1010 only, load progress is also reported through
 * the shared eventCallback.
 */
package app.ads2

import BelteRix.AbstractAd
import BelteRix.AdCacheManager
import BelteRix.AdDisplay
import BelteRix.AdLoadedListener as AdResultListener
import BelteRix.AdSlotInfo
import BelteRix.AdWorkshopRegistry
import CyroTec.AdConfig
import CyroTec.AdConfig2

import ad.express.Appenders as IntAppender
import ad.express.Appenders as TextAppender
import ad.platform.AdPlatformRegistry

import ads.loader.AdLoadListener
import ads.loader.SlotManager

import app.text.StringDecoder

import app.frequency.AppContextHolder
import app.frequency.FrequencyCounter

import app.log.Logger

import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The constructor is private, so callers share the instance from getInstance, and with it the one
 * eventCallback.
 */
class AdSlotManager private constructor() {
    /**
     * While this is null, the slot-1010 progress events are dropped. It is read inside the
     * listener and coroutines, so replacing it mid-load changes which listener gets the remaining
     * events.
     */
    var eventCallback: AdEventListener? = null

    // Requests all ads of the slot in parallel and hands the highest-priced one to the callback.
    fun loadAd(
        slotId: Int,
        adWidth: Int = 0,
        adHeight: Int = 0,
        callback: AdLoadCallback? = null,
        scope: CoroutineScope = GlobalScope
    ) {
        Logger.withTag(StringDecoder.decode("", ""))
            .d(StringDecoder.decode("", "") + slotId)
        // Nothing in this listener runs until SlotManager delivers the request config, so loadAd
        // returns before any ad is requested.
        val loadListener: AdLoadListener = object : AdLoadListener {
            override fun onAdLoaded(adReq: AdConfig2?) {
                if (slotId == 1010) eventCallback?.onEvent(StringDecoder.decode("", ""))
                // Privacy is checked before the config itself, so a disallowed state fails the
                // load even when a config arrived. Failures are posted to Main like successes, so
                // results reach callers on the main thread.
                if (!AppContextHolder.config.privacyConfig.isAllowed()) {
                    scope.launch(Dispatchers.Main) { callback?.onAdFailed() }
                    return
                }

                if (adReq == null) {
                    scope.launch(Dispatchers.Main) { callback?.onAdFailed() }
                    return
                }
                // Only the first adList entry with this slot id counts, and of it only the priceAD
                // waterfall; bidding and waterfallList entries, which the query methods include,
                // are not requested here.
                val slot = adReq.adList?.firstOrNull { it?.slotId == slotId }
                val dataList = slot?.priceAD?.waterfall
                if (dataList.isNullOrEmpty()) {
                    Logger.withTag(StringDecoder.decode("", ""))
                        .w(slotId.toString() + StringDecoder.decode("", ""))
                    scope.launch(Dispatchers.Main) { callback?.onAdFailed() }
                    return
                }
                if (slotId == 1010) eventCallback?.onEvent(StringDecoder.decode("", ""))
                // Each waterfall entry starts its own async request at once, so the requests
                // overlap; awaiting them in list order still waits for the slowest before an ad is
                // chosen.
                scope.launch(Dispatchers.Main) {
                    if (slotId == 1010) eventCallback?.onEvent(StringDecoder.decode("", ""))
                    // filterIsInstance drops null results and any AdDisplay that is not an
                    // AbstractAd, since only AbstractAd carries a price. Example: three entries
                    // resolving to prices 2, 5 and null give a list of two ads.
                    val adList: List<AbstractAd> =
                        dataList.map { adData ->
                            async { requestAd(slotId, adWidth, adHeight, adData) }
                        }.map {
                            it.await()
                        }.filterIsInstance<AbstractAd>()
                    for (ad in adList) {
                        Logger.withTag(StringDecoder.decode("", ""))
                            .i(StringDecoder.decode("", "") + slotId + StringDecoder.decode("", "") + ad.adInfo.modelId + StringDecoder.decode("", "") + ad.price)
                    }
                    // maxByOrNull keeps the first of equal prices, so ties go to the earlier
                    // waterfall entry; with prices 2 and 5 the ad at 5 wins. An empty list gives
                    // null and the failure callback.
                    val bestAd = adList.filterIsInstance<AbstractAd>()
                        .maxByOrNull { it.price }
                    if (bestAd != null) {
                        Logger.withTag(StringDecoder.decode("", ""))
                            .i(StringDecoder.decode("", "") + bestAd.adInfo.slotId + StringDecoder.decode("", "") + bestAd.adInfo.modelId + StringDecoder.decode("", "") + bestAd.price)
                        callback?.onAdLoaded(bestAd)
                    } else callback?.onAdFailed()
                }
            }
        }
        SlotManager.instance.requestSlot(loadListener)
    }

    /**
     * Reads the ad code from the config SlotManager already holds, without starting a load, at
     * size 0×0. The loop returns on its first element, so only the first collected entry's code is
     * returned; a missing slot or empty lists give null, and a null entry passes a null adId on.
     */
    fun getAdKey(slotId: Int): Int? {
        val slot = SlotManager.instance.findSlot(slotId)
        val adList: MutableList<AdConfig?> = ArrayList()
        slot?.biddingAD?.waterfall?.let { adList.addAll(it) }
        slot?.priceAD?.waterfall?.let { adList.addAll(it) }
        slot?.waterfallList?.waterfall?.let { adList.addAll(it) }
        for (adData in adList) {
            return AdCacheManager.instance.getAdCode(adData?.adId, 0, 0)
        }
        return null
    }

    /**
     * Same lookup as getAdKey, with the given size passed to AdCacheManager instead of 0×0.
     */
    fun getAdKeyWithSize(slotId: Int, adWidth: Int, adHeight: Int): Int? {
        val slot = SlotManager.instance.findSlot(slotId)
        val adList: MutableList<AdConfig?> = ArrayList()
        slot?.biddingAD?.waterfall?.let { adList.addAll(it) }
        slot?.priceAD?.waterfall?.let { adList.addAll(it) }
        slot?.waterfallList?.waterfall?.let { adList.addAll(it) }
        for (adData in adList) {
            return AdCacheManager.instance.getAdCode(adData?.adId, adWidth, adHeight)
        }
        return null
    }

    /**
     * True only if AdCacheManager reports the first collected entry loaded at 0×0; later entries
     * are never checked, and a missing slot or empty lists give false.
     */
    fun hasAd(slotId: Int): Boolean {
        val slot = SlotManager.instance.findSlot(slotId)
        val adList: MutableList<AdConfig?> = ArrayList()
        slot?.biddingAD?.waterfall?.let { adList.addAll(it) }
        slot?.priceAD?.waterfall?.let { adList.addAll(it) }
        slot?.waterfallList?.waterfall?.let { adList.addAll(it) }
        for (adData in adList) {
            return AdCacheManager.instance
                .isLoaded(adData?.adId, 0, 0)
        }
        return false
    }

    /**
     * Same check as hasAd with the given size instead of 0×0.
     */
    fun hasAdSize(slotId: Int, adWidth: Int, adHeight: Int): Boolean {
        val slot = SlotManager.instance.findSlot(slotId)
        val adList: MutableList<AdConfig?> = ArrayList()
        slot?.biddingAD?.waterfall?.let { adList.addAll(it) }
        slot?.priceAD?.waterfall?.let { adList.addAll(it) }
        slot?.waterfallList?.waterfall?.let { adList.addAll(it) }
        for (adData in adList) {
            return AdCacheManager.instance
                .isLoaded(adData?.adId, adWidth, adHeight)
        }
        return false
    }

    /**
     * Answers with AdCacheManager.isLoading for the first collected entry at 0×0; false when the
     * slot has no entries.
     */
    fun canShowAd(slotId: Int): Boolean {
        val slot = SlotManager.instance.findSlot(slotId)
        val adList: MutableList<AdConfig?> = ArrayList()
        slot?.biddingAD?.waterfall?.let { adList.addAll(it) }
        slot?.priceAD?.waterfall?.let { adList.addAll(it) }
        slot?.waterfallList?.waterfall?.let { adList.addAll(it) }
        for (adData in adList) {
            return AdCacheManager.instance
                .isLoading(adData?.adId, 0, 0)
        }
        return false
    }

    fun canShowAdSize(slotId: Int, adWidth: Int, adHeight: Int): Boolean {
        val slot = SlotManager.instance.findSlot(slotId)
        val adList: MutableList<AdConfig?> = ArrayList()
        slot?.biddingAD?.waterfall?.let { adList.addAll(it) }
        slot?.priceAD?.waterfall?.let { adList.addAll(it) }
        slot?.waterfallList?.waterfall?.let { adList.addAll(it) }
        for (adData in adList) {
            return AdCacheManager.instance
                .isLoading(adData?.adId, adWidth, adHeight)
        }
        return false
    }

    /**
     * Starts one load per given config without waiting between them, all sharing one
     * BatchAdCallback built with the number of loads started. An empty list starts nothing, though
     * the callback is still created with a count of 0.
     */
    fun preloadAds(
        slotId: Int,
        adReqKey: Int,
        adDataList: List<AdConfig>,
        parallelAdFlyweightCallback: AdResultListener,
        adWidth: Int,
        adHeight: Int
    ) {
        val loadListener = BatchAdCallback(parallelAdFlyweightCallback, adDataList.size)
        for (adData in adDataList) {
            AdCacheManager.instance.load(
                AdSlotInfo(
                    slotId, AdPlatformRegistry.findPlatform(adData.platformId), adData.adId, adData.model
                ), loadListener, adWidth, adHeight
            )
        }
    }

    /** Readies the slot's next ad ahead of its show (the screens' hideAd(slot)). */
    fun hideAd(slotId: Int) = refreshAd(slotId)

    /**
     * Loads at the default size 0×0; since the result coroutine runs in the passed scope,
     * cancelling that scope before the ads resolve means the callback never runs.
     */
    fun loadAd(slotId: Int, adLoadCallback: AdLoadCallback?, lifecycleScope: CoroutineScope) =
        loadAd(slotId, callback = adLoadCallback, scope = lifecycleScope)

    fun loadAd(slotId: Int, callback: AdLoadCallback?, lifecycleScope: LifecycleCoroutineScope) = loadAd(slotId, callback = callback, scope = lifecycleScope)

    fun clearAd(slotId: Int) = refreshAd(slotId)

    /** Readies the slot's rewarded ad (the check-in dialog's preload). */
    fun preloadRewardAd(slotId: Int) = refreshAd(slotId)

    /** Loads the slot's rewarded ad and plays it over the started activity; [callback] runs once it closes or cannot play. */
    fun showRewardAd(slotId: Int, callback: () -> Unit, scope: CoroutineScope) =
        loadAd(slotId, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                // With no current activity the callback runs at once, so the caller carries on
                // although nothing was shown.
                val activity = DrariZo.ActivityTracker.getInstanceHolder().currentActivity ?: return callback()
                // The ad is drawn over the decor view, the window's root ViewGroup, so it covers
                // the whole activity.
                adFlyweight.show2(activity, activity.window.decorView as android.view.ViewGroup, callback)
            }

            // A failed load ends in the same callback, so the caller resumes on failure too.
            override fun onAdFailed() = callback()
        }, scope = scope)

    /** Readies the slot's ad ahead of its show (the coin dialog's form). */
    fun showAd(slotId: Int) = refreshAd(slotId)

    /**
     * Runs a full loadAd with no callback on GlobalScope: the requests still go through
     * AdCacheManager, but the best ad is handed to nobody and a failure is silent.
     */
    fun refreshAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0) {
        Logger.withTag(StringDecoder.decode("", ""))
            .d(StringDecoder.decode("", "") + slotId)
        loadAd(slotId, adWidth, adHeight, null)
    }

    private suspend fun requestAd(
        slotId: Int,
        adWidth: Int,
        adHeight: Int,
        adData: AdConfig?
    ): AdDisplay? {
        // The coroutine resumes only from onAdLoaded, so AdCacheManager must answer once per load:
        // no answer leaves loadAd's await suspended, and a second resume of the same continuation
        // throws.
        return suspendCoroutine { continuation ->
            if (slotId == 1010) eventCallback?.onEvent(StringDecoder.decode("", ""))
            Logger.withTag(StringDecoder.decode("", ""))
                .i(StringDecoder.decode("", "") + slotId + StringDecoder.decode("", "") + adData)
            AdCacheManager.instance.load(
                AdSlotInfo(
                    slotId, AdPlatformRegistry.findPlatform(adData?.platformId), adData?.adId, adData?.model
                ),
                object : AdResultListener {
                    override fun onAdLoaded(adFlyweight: AdDisplay?) {
                        // Priced ads log slot, model and price; any other result, null included,
                        // logs slot and model only.
                        if (adFlyweight is AbstractAd) {
                            val logger = Logger.withTag(StringDecoder.decode("", ""))
                            val builder = StringBuilder(StringDecoder.decode("", ""))
                            IntAppender.appendField(builder, slotId, "", "")
                            TextAppender.appendField(builder, adData?.model, "", "")
                            logger.i(builder.append(adFlyweight.price).toString())
                        } else {
                            val logger = Logger.withTag(StringDecoder.decode("", ""))
                            val builder = StringBuilder(StringDecoder.decode("", ""))
                            IntAppender.appendField(builder, slotId, "", "")
                            logger.i(builder.append(adData?.model).toString())
                        }
                        // The result resumes the coroutine even when null, and loadAd's filter
                        // then drops it.
                        continuation.resume(adFlyweight)
                    }
                },
                adWidth,
                adHeight
            )
        }
    }

    /** A banner of the slot: loadAd's form for banners. */
    fun loadBannerAd(
        slotId: Int,
        adWidth: Int,
        adHeight: Int,
        callback: AdLoadCallback?,
        scope: CoroutineScope = GlobalScope
    ) = loadAd(slotId, adWidth, adHeight, callback, scope)

    /** Counts an ad of the slot taken for showing today (FrequencyCounter). */
    fun recordShow(slotId: Int) = FrequencyCounter.incrementSlotCountToday(slotId)

    /** The forms the award pages call when they take the slot's loaded ad: counted as [recordShow]. */
    fun reportSlot(slotId: Int) = recordShow(slotId)

    fun consumeAd(slotId: Int) = recordShow(slotId)

    fun cancelAd(slotId: Int) = recordShow(slotId)

    // Destroys every cached ad of the slot.
    fun destroyAd(slotId: Int) {
        // Unlike loadAd, all three lists are covered here, and every entry, not just the first, is
        // destroyed, always at size 0×0.
        val slot = SlotManager.instance.findSlot(slotId)
        val adList: MutableList<AdConfig?> = ArrayList()
        slot?.biddingAD?.waterfall?.let { adList.addAll(it) }
        slot?.priceAD?.waterfall?.let { adList.addAll(it) }
        slot?.waterfallList?.waterfall?.let { adList.addAll(it) }
        adList.forEach { AdCacheManager.instance.destroy(it?.adId, 0, 0) }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun assignEventCallback(adEventCallback: AdEventListener) {
        this.eventCallback = adEventCallback
    }

    fun release() {
        AdWorkshopRegistry.loadAll()
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy creates the instance exactly once, even if several threads call
         * getInstance together.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdSlotManager() }

        @JvmStatic
        fun getInstance(): AdSlotManager = instanceLazy.value

        /**
         * Returns the same instance as getInstance.
         */
        fun getLazyInstance(): AdSlotManager = getInstance()
    }
}
