package app.report

import app.report.type.ActionType
import app.tracking.AdPreloader as Tracker

/** Ad report: turns each ad action of the track listener into a tracked event. */
object AdPreloader {

    private const val TYPE = "ad"

    fun logEvent(
        actionType: ActionType,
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
        requestId: String
    ) {
        Tracker.track(
            actionType.name, TYPE, timeLength,
            mapOf(
                "uuid" to uuid, "slotId" to slotId, "modelId" to modelId, "platformId" to platformId,
                "adId" to adId, "waterfallPlatformId" to waterfallPlatformId, "waterfallId" to waterfallId,
                "price" to price, "result" to result, "requestId" to requestId
            ),
            false
        )
    }

    fun logReward(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        rewardType: Int,
        content: String
    ) {
        Tracker.track(
            "REWARD", TYPE, 0L,
            mapOf(
                "uuid" to uuid, "slotId" to slotId, "modelId" to modelId, "platformId" to platformId,
                "adId" to adId, "waterfallPlatformId" to waterfallPlatformId, "waterfallId" to waterfallId,
                "price" to price, "rewardType" to rewardType, "content" to content
            ),
            false
        )
    }

    fun logEmpty(uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String) {
        Tracker.track(
            "REWARD_EMPTY", TYPE, 0L,
            mapOf("uuid" to uuid, "slotId" to slotId, "modelId" to modelId, "platformId" to platformId, "adId" to adId),
            false
        )
    }

    fun recordPrice(slotId: Int, platformId: Int, adId: String, price: Int) {
        Tracker.track(
            "PRICE", TYPE, 0L,
            mapOf("slotId" to slotId, "platformId" to platformId, "adId" to adId, "price" to price),
            false
        )
    }

    fun logErrorDetail(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        price: Int,
        code0: Int,
        code1: Int,
        message: String,
        impressionCount: Int
    ) {
        Tracker.track(
            "ERROR", TYPE, 0L,
            mapOf(
                "uuid" to uuid, "slotId" to slotId, "modelId" to modelId, "platformId" to platformId,
                "adId" to adId, "price" to price, "code0" to code0, "code1" to code1, "message" to message,
                "impressionCount" to impressionCount
            ),
            false
        )
    }
}
