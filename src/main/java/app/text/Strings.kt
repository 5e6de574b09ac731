/*
 * Receives ad lifecycle callbacks as a TrackListener and passes each one on to several places:
 * local event logs through AdPreloader, server reports through reportAction, eCPM bookkeeping in
 * the account store, slot refreshes and overlays. Checks on modelId and slotId in each callback
 * decide which of these run, so one event can reach several of them. Server reports run in
 * coroutines on the process lifecycle scope, so a callback returns before any network work ends.
 * The reportedLoad field is the only state kept between callbacks.
 */
package app.text

import ad.express.Appenders
import android.app.Activity
import androidx.core.app.proto.Response
import androidx.core.app.proto.RewardAdReportDot
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.account.AccountManager as EcpmStore
import app.ads2.AdSlotManager
import app.api.signed.RequestSigner
import app.api.signed.CommonParamsFactory
import app.flow.buildResponseFlow as buildFlow
import DrariZo.LifecycleScopes.lifecycleScope
import app.flow.ResponseTypes
import app.frequency.TrackListener
import app.log.Logger
import app.overlay.OverlayManager
import app.report.AdPreloader
import app.report.type.ActionType
import app.reward.FirstTaskManager
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator as ServiceRegistry
import app.service.SessionStore
import ads.mediation.ImpressionCounter
import app.session.TimeTracker
import com.app.mobile.ui.core.getRegionCode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject

class Strings : TrackListener {
    override fun onAdShow(slotId: Int, modelId: Int, showActivity: Activity?) {
        // The overlay needs all three conditions. A null activity or a modelId other than 400
        // returns without any effect.
        if (modelId == 400 && showActivity != null && OverlayManager.canShow(showActivity)) {
            OverlayManager.show(showActivity, slotId)
        }
    }

    override fun onAdClose(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long,
        activityTime: Long,
        showActivity: Activity?,
        requestId: String
    ) {
        // This callback is logged as ActionType.SHOW. Each callback below maps to its own
        // ActionType in the same way, and the server report further down uses the same type.
        AdPreloader.logEvent(
            ActionType.SHOW,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            result,
            timeLength,
            requestId
        )

        // Only models 300 and 400 count toward the eCPM counter and send a server report. Model
        // 400 also reaches reportEcpm below, so it updates both counters.
        if (modelId == 300 || modelId == 400) {
            EcpmStore.incrementEcpmCount()
            reportAction(
                ActionType.SHOW, uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId, price.toLong(),
                result, timeLength
            )
            // Preload the slot again while no task is ready
            if (!TaskManagerImpl.isTaskReady()) {
                // The refresh argument depends on the model. A model 400 close refreshes with
                // 2000, and a model 300 close refreshes with 1030. When a task is already ready,
                // neither refresh runs.
                if (modelId == 400) {
                    AdSlotManager.getInstance().refreshAd(2000)
                } else {
                    AdSlotManager.getInstance().refreshAd(1030)
                }
            }
        }

        if (modelId == 100 || modelId == 400) {
            EcpmStore.reportEcpm(price)
        }

        // The overlay shows only for slot 1022 and only when the region code matches one of two
        // decoded values. The activity passed on here may be null.
        if (slotId == 1022) {
            if (getRegionCode() == StringDecoder.decode("", "")
                || getRegionCode() == StringDecoder.decode("", "")) {
                OverlayManager.showOverlay(showActivity, slotId)
            }
        }
    }

    override fun onAdPlayEnd(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        timeLength: Long,
        requestId: String
    ) {
        // Writes the slot id and request id to the debug log, with decoded labels between them.
        Logger.log(StringDecoder.decode("", "") + slotId + StringDecoder.decode("", "") + requestId)
        AdPreloader.logEvent(
            ActionType.CLOSE, uuid, slotId, modelId,
            platformId, adId, waterfallPlatformId, waterfallId, price, 1, timeLength, requestId
        )
    }

    override fun onAdReward(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long,
        contentMap: Map<*, *>?,
        requestId: String
    ) {
        AdPreloader.logEvent(
            ActionType.LOADED,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            result,
            timeLength,
            requestId
        )

        // Every key is converted with toString, so non-String keys still become JSON names. For
        // example, the map {1=5} becomes {"1":5}. A null or empty map is logged through logEmpty,
        // and logReward is not called.
        if (contentMap != null && contentMap.isNotEmpty()) {
            val json = JSONObject()
            for ((key, value) in contentMap) {
                json.put(key.toString(), value)
            }
            val jsonStr = json.toString()
            AdPreloader.logReward(
                uuid, slotId, modelId, platformId, adId, waterfallPlatformId, waterfallId, price, modelId, jsonStr
            )
        } else {
            AdPreloader.logEmpty(uuid, slotId, modelId, platformId, adId)
        }

        // Only model 400 sends a server report for rewards. Unlike onAdClose, model 300 does not
        // send one here.
        if (modelId == 400) {
            reportAction(
                ActionType.LOADED,
                uuid,
                slotId,
                platformId,
                adId,
                waterfallPlatformId,
                waterfallId,
                price.toLong(),
                result,
                timeLength
            )
        }

        // Each of these four models reports its price to the eCPM store on every reward. The price
        // is recorded in AdPreloader only on the first reward after reportedLoad is false.
        if (modelId == 100 || modelId == 200 || modelId == 300 || modelId == 400) {
            EcpmStore.reportEcpm(price)
            if (!reportedLoad) {
                reportedLoad = true
                AdPreloader.recordPrice(slotId, platformId, adId, price)
            }
        }

        // Slots 1010, 1012 and 1014 save the bid. Only 1010 and 1014 also set points from the
        // price, so a reward with price 30 on slot 1014 saves the bid and sets 30 points.
        if (slotId == 1010 || slotId == 1012 || slotId == 1014) {
            FirstTaskManager.saveAdBid(uuid, slotId, platformId, adId, price)
        }

        if (slotId == 1010 || slotId == 1014) {
            Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + price)
            FirstTaskManager.setPoints(price)
        }
    }

    override fun onAdClick(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int
    ) {
        // A click is logged with a fixed result of 1, a time length of 0 and an empty request id,
        // because this callback receives none of these values.
        AdPreloader.logEvent(
            ActionType.LOAD,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            1,
            0L,
            ""
        )

        if (modelId == 300 || modelId == 400) {
            reportAction(
                ActionType.LOAD, uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId,
                price.toLong(), 1, 0L
            )
        }
    }

    override fun onAdComplete(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        timeLength: Long,
        requestId: String
    ) {
        // Icon changes are turned off before anything else runs. This happens for every model and
        // slot.
        ApplicationLifecycleObserver.SINGLETON.setCanChangeIcon(false)
        AdPreloader.logEvent(
            ActionType.CLICK,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            1,
            timeLength,
            requestId
        )

        if (modelId == 300 || modelId == 400) {
            reportAction(
                ActionType.CLICK, uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId,
                price.toLong(), 1, timeLength
            )
        }

        val owner = ProcessLifecycleOwner.get()
        // The coroutine waits 500 ms so the background check reads the app state after the ad has
        // finished, not the state at the moment of the callback.
        lifecycleScope("", "", owner, owner).launch {
            delay(500L)
            val logger = Logger.withTag(StringDecoder.decode("", ""))
            val builder = StringBuilder()
            builder.append(StringDecoder.decode("", ""))
            Appenders.appendField(builder, slotId, "", "")
            logger.log(builder.append(ApplicationLifecycleObserver.isInBackground()).toString())
            // When the app is in the background, a new SessionStore is registered on the EventBus
            // from the service registry, under its class name. A new instance is created on each
            // such completion.
            if (ApplicationLifecycleObserver.isInBackground()) {
                val store = SessionStore()
                val bus = ServiceRegistry.get(EventBus::class.java)
                val name = SessionStore::class.java.name
                bus.register(name, store, 0L)
            }
        }
    }

    override fun onAdPlayResult(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long
    ) {
    }

    override fun onAdError(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        price: Int,
        code0: Int,
        code1: Int,
        fullMessage: String
    ) {
        // The detailed log is written when either code is -8. Other errors go only to
        // logErrorDetail below.
        if (code0 == -8 || code1 == -8) {
            Logger.withTag(StringDecoder.decode("", "")).log(
                StringDecoder.decode("", "")
                        + slotId + StringDecoder.decode("", "") + modelId
                        + StringDecoder.decode("", "") + platformId + StringDecoder.decode(
                    "", ""
                ) + platformAdId
                        + StringDecoder.decode("", "") + code0 + StringDecoder.decode(
                    "", ""
                ) + code1
                        + StringDecoder.decode("", "") + fullMessage
            )
        }

        // Every error is recorded with the impression count as it is at the moment of the error.
        AdPreloader.logErrorDetail(
            uuid, slotId, modelId, platformId, platformAdId, price, code0, code1, fullMessage,
            ImpressionCounter.getCount()
        )
    }

    /**
     * Set to true by the first qualifying reward in onAdReward, which makes the price recording
     * there happen once. Nothing in this class sets it back to false.
     */
    @JvmField
    var reportedLoad = false

    /**
     * Builds a TaskReportDotRequest and sends it as a signed request without waiting for the
     * result. The Int price from the callbacks arrives here widened to Long.
     */
    fun reportAction(
        actionType: ActionType,
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        waterfallId: Int,
        wfId: String,
        price: Long,
        result: Int,
        timeLength: Long
    ) {

        val owner = ProcessLifecycleOwner.get()
        // The request is built inside the coroutine. Common parameters and the timestamp are
        // therefore read when the coroutine runs, not when the callback fires.
        lifecycleScope("", "", owner, owner).launch {
            val request = RewardAdReportDot.TaskReportDotRequest.newBuilder()
                .setCommon(CommonParamsFactory.buildParams())
                .setTs(TimeTracker.getElapsedTime() / 1000)
                .setUuid(uuid)
                .setActtype(actionType.typeCode)
                .setSlotid(slotId)
                .setPfid(platformId)
                .setPfadid(adId)
                .setWfid(waterfallId)
                .setWfadid(wfId)
                .setPr(price)
                .setResult(result)
                .setTl(timeLength)
                .build()
            // The signed call and a parser for CommonResponse are combined into a flow. Collecting
            // that flow is what carries out the request.
            val call = RequestSigner.sendRequest(StringDecoder.decode("", ""), request)
            val parser = ResponseTypes.of(Response.CommonResponse::class.java)
            // Errors and responses of the report are ignored
            buildFlow("", "", parser, call, parser)
                .catch { }
                .collect { }
        }
    }
}
