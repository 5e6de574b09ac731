/*
 * Models one ad bound to a single slot config: it records a numeric state, timestamps and price as
 * the ad moves through loading, showing, exposure, completion and closing, and forwards each step
 * to the config's track listener. A load starts in load2, which sets loadStartTime, and ends in
 * reportReward or onLoadFailed; both call every request listener once and then clear the set.
 * Showing starts in show2, which hands off to the subclass's show; reportExposure, reportClick,
 * notifyClosed and reportError then notify the show listeners and the tracker. Each duration sent
 * to the tracker is the gap between two of the timestamps set by these methods, so the durations
 * are only meaningful when the methods run in that order. For model ids 200, 300 and 400, an
 * ActivityTracker is registered on the Application while the ad shows and is unregistered on close
 * or destroy.
 */
package BelteRix

import app.log.Logger
import ad.express.Appenders
import app.errors.ApiError
import app.errors.Error7006
import app.platform.AdStatusCode
import app.platform.PlatformCodes
import app.frequency.AppContextHolder as Ads
import app.frequency.ClusterConfig
import app.text.StringDecoder as Strings
import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import java.lang.reflect.Field
import java.util.UUID

abstract class AbstractAd internal constructor(val adInfo: AdSlotConfig) : AdDisplay {
    /**
     * Set to 1 by load2, 2 by reportReward or onActivityDestroy, 3 by show2, 4 by reportExposure,
     * 5 by onLoadFailed or reportError, and 6 by destroy; adType returns this value.
     */
    var state = 0
    var loadStartTime: Long = 0
    var loadEndTime: Long = 0
    protected var showStartTime: Long = 0
    var platformId: Int
    /**
     * Overwritten by both reportReward and reportExposure, each time by truncating a decimal
     * string to an Int.
     */
    var price = 0 //广告返回时的价格

    var platformAdId: String
    final override val timestamp: Long
    val requestListeners: MutableSet<AdRequestListener> = mutableSetOf()
    val showListeners: MutableSet<AdShowListener> = mutableSetOf()
    val uuid: String
    private var requestId: String? = null
    /**
     * Built on first access; show2 registers it, and destroy and notifyClosed unregister it; its
     * totalForegroundTime is read by reportExposure and notifyClosed.
     */
    val tracker: ActivityTracker by lazy {
        ActivityTracker(visibleCallback)
    }

    /**
     * While the tracker is registered, each Activity created triggers onAdShow with this slot and
     * model id, where a null model id is sent as 0.
     */
    private val visibleCallback: ActivityEventListener by lazy  {
        object : ActivityEventListener() {
            override fun onCreated(activity: Activity) {
                Ads.getAdConfig().trackListener?.onAdShow(adInfo.slotId,adInfo.modelId?:0,activity)
            }
        }
    }

    override val adType: Int
        get() = state

    fun getSlotConfig(): AdSlotConfig {
        return adInfo
    }

    open fun getEcpm(): Int = price

    open fun getAdPrice(): Int {
        return price
    }

    /**
     * Subclasses must call this first, because loadStartTime is the base for the load durations
     * later sent by reportReward and onLoadFailed.
     */
    @CallSuper
    override fun load2() {
        state = 1
        Logger.withTag(Strings.decode("", "")).debug(Strings.decode("", "") + this + Strings.decode("", "") + uuid)
        loadStartTime = SystemClock.elapsedRealtime()
        // On a custom platform the first platform id and ad id pair is sent as 0 and "", and the
        // config's pair goes into the later position; otherwise the config's pair comes first.
        if (isCustomPlatform()) {
            Ads.getAdConfig().trackListener?.onAdClick(uuid, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0)
        } else {
            Ads.getAdConfig().trackListener?.onAdClick(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "", 0)
        }
    }

    @CallSuper
    override fun show2(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?) {
        // The callback is added before the Activity check, so it also receives onAdShowError when
        // the show is refused.
        if (flyweightShowCallback != null) showListeners.add(flyweightShowCallback)
        // A finishing or destroyed Activity is never passed to show; instead reportError sets
        // state 5 and reports Error7006.
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.withTag(Strings.decode("", "")).debug(Strings.decode("", "") + hashCode())
            reportError(Error7006())
        } else {
            state = 3
            Logger.withTag(Strings.decode("", "")).debug(Strings.decode("", "") + this + Strings.decode("", "") + uuid)
            show(activity, parentView, flyweightShowCallback)
        }
        // This runs in both branches above; Ads.context must be non-null here, or the !! throws.
        if (adInfo.modelId == 200 || adInfo.modelId == 300 || adInfo.modelId == 400) {
            if (Ads.context!! is Application) {
                (Ads.context!! as Application).registerActivityLifecycleCallbacks(tracker)
            }
        }
    }

    abstract override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowListener?)

    /**
     * Listeners are kept in a set, so an equal listener added twice is called only once.
     */
    fun setRequestListener(flyweightLoadCallback: AdRequestListener) {
        requestListeners.add(flyweightLoadCallback)
    }

    fun addShowCallback(flyweightShowCallback: AdShowListener) {
        showListeners.add(flyweightShowCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onActivityResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onActivityStart() {}

    @CallSuper
    override fun destroy() {
        // The state is set to 6 before the tracker is unregistered, and again requires a non-null
        // Ads.context.
        state = 6
        Logger.withTag(Strings.decode("", "")).debug(Strings.decode("", "") + this + Strings.decode("", "") + uuid)
        if (Ads.context!! is Application) {
            (Ads.context!! as Application).unregisterActivityLifecycleCallbacks(tracker)
        }
    }

    fun isCustomPlatform(): Boolean {
        return PlatformCodes.isCustomPlatform(adInfo.platformInfo!!.platformId)
    }

    /**
     * 请求错误回调
     *
     * @param adError 广告请求错误信息
     */
    fun onLoadFailed(adError: ApiError) {
        Logger.withTag(Strings.decode("", "")).warn(Strings.decode("", "") + this + "" + adError + Strings.decode("", "") + uuid)
        // Each request listener gets exactly one onAdError, and the set is then cleared, so later
        // outcomes of this load reach no listener.
        state = 5
        for (callback in requestListeners) {
            callback.onAdError(adError)
        }
        requestListeners.clear()
        // The digits are joined as text, then parsed: if the status were 4 and the error code -12,
        // "4" + "12" gives 412; toInt throws if the joined digits exceed the Int range.
        val errorCode = AdStatusCode.AD_REQUEST_FAILURE.status.toString() + Math.abs(adError.errorCode)
        if (isCustomPlatform()) {
            // The duration is measured from loadStartTime, which stays 0 if load2 never ran.
            Ads.getAdConfig().trackListener?.onAdReward(uuid, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, errorCode.toInt(), SystemClock.elapsedRealtime() - loadStartTime, null, "")
        } else {
            Ads.getAdConfig().trackListener?.onAdReward(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "", 0, errorCode.toInt(), SystemClock.elapsedRealtime() - loadStartTime, null, "")
        }
    }

    fun onLoadFailed(errorCode: Int?, errorMessage: String?) {
        // A null code becomes 0.
        onLoadFailed(ApiError(errorCode ?: 0, errorMessage))
    }

    open fun reportReward(platformId: Int, adId: String, price: String, contentMap: Map<*, *>? = null, requestId: String? = null) {
        // The price string is parsed before any state changes, so "12.9" stores 12, and a
        // non-numeric string throws with the state left untouched.
        this.price = price.toDouble().toInt()
        state = 2
        loadEndTime = SystemClock.elapsedRealtime()
        val logger = Logger.withTag(Strings.decode("", ""))
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        Appenders.appendField(builder, adInfo.slotId, "", "")
        val message = builder.append(this.price)
            .append(Strings.decode("", "")).append(platformId)
            .append(Strings.decode("", "")).append(adId)
            .append(Strings.decode("", "")).append(loadEndTime - loadStartTime)
            .append(Strings.decode("", "")).append(this)
            .append(Strings.decode("", "")).append(uuid).toString()
        logger.debug(message)
        // The value 1 marks success here, whereas onLoadFailed passes its derived error code in
        // the same position.
        Ads.getAdConfig().trackListener?.onAdReward(uuid, adInfo.slotId, adInfo.modelId ?: 0, platformId, adId, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", price.toDouble().toInt(), 1, loadEndTime - loadStartTime, contentMap, requestId ?: "")
        // Success calls onAdDismissed on each request listener, and the set is then cleared just
        // as it is on failure.
        for (callback in requestListeners) {
            callback.onAdDismissed()
        }
        requestListeners.clear()
    }

    /**
     * For a custom platform the winning pair is passed as 0 and "", so only the config's platform
     * appears in the report.
     */
    open fun reportReward(price: String, extras: Map<*, *>? = null, requestId: String? = null) {
        if (isCustomPlatform()) {
            reportReward(0, "", price, extras, requestId)
        } else {
            reportReward(adInfo.platformInfo!!.platformId, adInfo.platformAdId
                ?: "", price, extras, requestId)
        }
    }

    /**
     * Forwards straight to the tracker without changing the state or calling any listener.
     */
    fun reportSourceFailure(platformId: Int, platformAdId: String, price: Int, code0: Int, code1: Int, fullMessage: String) {
        Ads.getAdConfig().trackListener?.onAdError(uuid, adInfo.slotId, adInfo.modelId ?: 0, platformId, platformAdId, price, code0, code1, fullMessage)
    }

    /**
     * 广告完成回调
     */
    open fun reportClick(platformId: Int?, platformAdId: String?, price: String?, requestId: String? = null) {
        // Show listeners are not cleared here, so each call notifies all of them again.
        val logger = Logger.withTag(Strings.decode("", ""))
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        builder.append(this)
        builder.append(Strings.decode("", ""))
        Appenders.appendField(builder, state, "", "")
        logger.debug(builder.append(uuid).toString())
        for (listener in showListeners) {
            listener.onAdComplete()
        }
        if (isCustomPlatform()) {
            // The custom branch unwraps platformId with !!, which throws when the wrapper methods
            // pass a null platformInfo.
            Ads.getAdConfig().trackListener?.onAdComplete(uuid, adInfo.slotId, adInfo.modelId ?: 0, platformId!!, platformAdId ?: "", adInfo.platformInfo!!.platformId, adInfo.platformAdId
                ?: "", price?.toDouble()?.toInt() ?: 0, 0L, requestId
                ?: "")
        } else {
            Ads.getAdConfig().trackListener?.onAdComplete(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId
                ?: "", 0, "", price?.toDouble()?.toInt()
                ?: 0, 0L, requestId ?: "")
        }
    }

    /**
     * Reuses the config's platform pair together with a fixed price string.
     */
    fun completeByRequest(requestId: String? = null) {
        reportClick(adInfo.platformInfo?.platformId, adInfo.platformAdId, Strings.decode("", ""), requestId)
    }

    fun reportClick(price: String = Strings.decode("", ""), requestId: String? = null) {
        reportClick(adInfo.platformInfo?.platformId, adInfo.platformAdId, price, requestId)
    }

    /**
     * 播放结束回调
     */
    fun notifyClosed() {
        // The show duration logged below is endTime minus the showStartTime set in reportExposure.
        val endTime = SystemClock.elapsedRealtime()
        if (Ads.context!! is Application) {
            (Ads.context!! as Application).unregisterActivityLifecycleCallbacks(tracker)
        }
        val logger = Logger.withTag(Strings.decode("", ""))
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        builder.append(this)
        builder.append(Strings.decode("", ""))
        builder.append(endTime - showStartTime)
        builder.append(Strings.decode("", ""))
        Appenders.appendField(builder, state, "", "")
        logger.debug(builder.append(uuid).toString())
        for (callback in showListeners) {
            // This reports the price and requestId stored by the last reportExposure; reading
            // totalForegroundTime builds the tracker if it was never created.
            callback.onAdReported(uuid, adInfo.slotId, platformId, platformAdId, price.toLong(), tracker.totalForegroundTime, requestId ?: "")
        }
        if (isCustomPlatform()) {
            Ads.getAdConfig().trackListener?.onAdPlayEnd(uuid, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, 0L, requestId
                ?: "")
        } else {
            Ads.getAdConfig().trackListener?.onAdPlayEnd(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "", 0, 0L, requestId
                ?: "")
        }
    }

    /**
     * A null platformId or an empty platformAdId leaves the values set in init unchanged.
     */
    fun reportExposure(platformId: Int?, platformAdId: String?, price: String?, requestId: String? = null) {
        if (platformId != null) {
            this.platformId = platformId
        }
        if (!platformAdId.isNullOrEmpty()) {
            this.platformAdId = platformAdId
        }
        state = 4
        showStartTime = SystemClock.elapsedRealtime()
        val logger = Logger.withTag(Strings.decode("", ""))
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        builder.append(this)
        builder.append(Strings.decode("", ""))
        Appenders.appendField(builder, adInfo.slotId, "", "")
        // The first number is the gap between the end of loading and exposure.
        logger.debug(builder.append(showStartTime - loadEndTime)
            .append(Strings.decode("", "")).append(platformId)
            .append(Strings.decode("", "")).append(platformAdId)
            .append(Strings.decode("", "")).append(price)
            .append(Strings.decode("", "")).append(uuid).toString())
        // At exposure the show listeners receive onAdClosed, once per call.
        for (callback in showListeners) {
            callback.onAdClosed()
        }

        var foregroundTime = 0L
        // Only model ids 200, 300 and 400 register the tracker, so every other model id reports 0
        // foreground time.
        if (adInfo.modelId == 200 || adInfo.modelId == 300 || adInfo.modelId == 400) {
            foregroundTime = tracker.totalForegroundTime
        }
        // A null price stores 0, replacing the price set by reportReward; requestId is kept for
        // notifyClosed.
        this.price = price?.toDouble()?.toInt() ?: 0
        this.requestId = requestId
        if (isCustomPlatform()) {
            Ads.getAdConfig().trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId
                ?: 0, platformId!!, platformAdId
                ?: "", adInfo.platformInfo!!.platformId, adInfo.platformAdId
                ?: "", this.price, 1, showStartTime - loadEndTime, foregroundTime, tracker.currentActivity, requestId
                ?: "")
        } else {
            // Unlike the custom branch, a missing platformInfo here sends 0 instead of throwing.
            Ads.getAdConfig().trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId
                ?: 0, adInfo.platformInfo?.platformId
                ?: 0, adInfo.platformAdId
                ?: "", 0, "", this.price, 1, showStartTime - loadEndTime, foregroundTime, tracker.currentActivity, requestId
                ?: "")
        }
    }

    fun closeByRequest(requestId: String? = null) {
        reportExposure(adInfo.platformInfo?.platformId, adInfo.platformAdId, Strings.decode("", ""), requestId)
    }

    fun reportExposure(price: String = Strings.decode("", ""), requestId: String? = null) {
        reportExposure(adInfo.platformInfo?.platformId, adInfo.platformAdId, price, requestId)
    }

    /**
     * 展示错误回调
     */
    fun reportError(adError: ApiError) {
        // Show listeners are notified without being cleared, and the tracker gets
        // AD_RENDER_FAILURE with zero price and no Activity.
        state = 5
        Logger.withTag(Strings.decode("", "")).debug(Strings.decode("", "") + hashCode() + Strings.decode("", "") + (SystemClock.elapsedRealtime() - loadEndTime) + Strings.decode("", "") + adError + Strings.decode("", "") + uuid)
        for (callback in showListeners) {
            callback.onAdShowError(adError)
        }
        if (isCustomPlatform()) {
            Ads.getAdConfig().trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId
                ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId
                ?: "", 0, AdStatusCode.AD_RENDER_FAILURE.status, showStartTime - loadEndTime, 0L, null, "")
        } else {
            Ads.getAdConfig().trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId
                ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId
                ?: "", 0, "", 0, AdStatusCode.AD_RENDER_FAILURE.status, showStartTime - loadEndTime, 0L, null, "")
        }
    }

    fun reportError(errorCode: Int?, errorMessage: String?) {
        reportError(ApiError(errorCode ?: 0, errorMessage))
    }

    /**
     * Scans the fields from allFields in order and returns the first value that is a T, so a match
     * in the subclass beats one in a superclass; a field that fails to read is printed and
     * skipped, and null means no match.
     */
    inline fun <reified T> findFieldValue(from: Any): T? {
        for (field in allFields(from)) {
            field.isAccessible = true
            try {
                val value = field[from]
                if (value is T) {
                    return value
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Get all fields of the specified class,
     * and all fields of its superclass,
     * equivalent to the array of all fields
     * returned by call the getDeclaredFields()
     * method of all classes from bottom to top
     */

    fun allFields(from: Any): MutableList<Field> {
        // Walks from the runtime class up to Object, so each class's declared fields, static
        // fields included, come before those of its superclass.
        var c: Class<*>? = from.javaClass
        var fields: Array<Field>
        val fieldList: MutableList<Field> = ArrayList()
        while (c != null) {
            fields = c.getDeclaredFields()
            for (declaredField in fields) {
                fieldList.add(declaredField)
            }
            c = c.getSuperclass()
        }
        return fieldList
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onActivityDestroy() {
        // An ad still in state 3 that is not AdCloseable drops back to 2 and is not destroyed; in
        // every other case destroy runs.
        if (state == 3 && this !is AdCloseable) {
            state = 2
        } else {
            destroy()
        }
    }

    companion object {
        /**
         * Has an empty body, so calling it changes nothing.
         */
        @JvmStatic
        fun reset() {}
    }

    init {
        // Throws on construction if platformInfo is null; reportExposure may later overwrite both
        // values.
        platformId = adInfo.platformInfo!!.platformId // 初始化的时候先设置默认值
        platformAdId = adInfo.platformAdId ?: ""
        // Uses elapsedRealtime, so it is a time since boot rather than a wall-clock time.
        timestamp = SystemClock.elapsedRealtime()
        uuid  = UUID.randomUUID().toString()
    }
}

/**
 * Gives the holder the getAdConfig call used throughout, which reads its config.
 */
private fun Ads.getAdConfig(): ClusterConfig = config
