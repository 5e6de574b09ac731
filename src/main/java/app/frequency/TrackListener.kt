/*
 * Declares the callbacks an app implements to receive ad lifecycle events; ClusterConfig carries
 * one optional instance, set through its Builder. Most callbacks begin with cluster, slot, model,
 * platform and waterfall identifiers plus ecpm, then add values specific to the event. onAdShow
 * instead receives only slot and model ids and the showing Activity.
 */
package app.frequency

import android.app.Activity

/**
 * 广告事件回调
 */
interface TrackListener {
    fun onAdShow(slotId: Int, modelId: Int, showActivity: Activity?)
    /**
     * Carries both playTime and time, and the Activity may be null.
     */
    fun onAdClose(
        clusterId: String, slotId: Int, modelId: Int, platformId: Int, platformAdId: String,
        waterfallPlatformId: Int, waterfallPlatformAdId: String, ecpm: Int, point: Int, playTime: Long, time: Long,
        showActivity: Activity?, requestId: String
    )

    fun onAdPlayEnd(
        clusterId: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        waterfallPlatformId: Int,
        waterfallPlatformAdId: String,
        ecpm: Int,
        time: Long,
        requestId: String
    )

    /**
     * reward may be null, so implementations must handle a missing map.
     */
    fun onAdReward(
        clusterId: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        waterfallPlatformId: Int,
        waterfallPlatformAdId: String,
        ecpm: Int,
        point: Int,
        time: Long,
        reward: Map<*, *>?,
        requestId: String
    )

    fun onAdClick(
        clusterId: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        waterfallPlatformId: Int,
        waterfallPlatformAdId: String,
        ecpm: Int
    )

    fun onAdComplete(
        clusterId: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        waterfallPlatformId: Int,
        waterfallPlatformAdId: String,
        ecpm: Int,
        time: Long,
        requestId: String
    )

    /**
     * Unlike onAdComplete, this callback has no requestId.
     */
    fun onAdPlayResult(
        clusterId: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        waterfallPlatformId: Int,
        waterfallPlatformAdId: String,
        ecpm: Int,
        point: Int,
        time: Long
    )

    /**
     * Has no waterfall ids, and reports two separate integer codes, code and errorCode, alongside
     * the message.
     */
    fun onAdError(
        clusterId: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        ecpm: Int,
        code: Int,
        errorCode: Int,
        message: String
    )
}
