/*
 * Reports completed reward tasks to the server and hands the granted amount to a callback.
 * reportTask builds a signed task-report request from ad details, user openid and elapsed session
 * time, collects a response flow, reads the reward amount from the response and adds it to the
 * wallet's gold. reportTaskMinimal reuses that path without ad data. preReportTask sends a similar
 * pre-report request and discards the result.
 */
package app.reward.task

import androidx.core.app.proto.Response
import androidx.core.app.proto.RewardAmount
import androidx.core.app.proto.RewardAmountPre
import app.account.AccountManager as AccountState
import app.api.signed.CommonParamsFactory
import app.api.signed.RequestSigner
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.session.TimeTracker
import app.text.StringDecoder
import app.wallet.WalletManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

/**
 * 奖励 / 任务上报工具。
 */
object TaskReporter {

    /** 广告上报任务接口，结果在主线程回调 */
    fun reportTask(
        uuid: String?, taskId: String,
        slotId: Int?, platformId: Int?, adId: String?,
        price: Long?, adActivityTime: Long?,
        taskCheckCallback: RewardCallback?,
        coroutineScope: CoroutineScope
    ) {
        // All request building and network work runs in the caller's scope; only the callbacks are
        // moved to the main dispatcher.
        coroutineScope.launch {
            // Null ad parameters become 0 or an empty string, so the builder never receives null.
            // The elapsed time is divided by 1000, so 12345 becomes 12.
            val request = RewardAmount.TaskReportRequest.newBuilder()
                .setCommon(CommonParamsFactory.buildParams()).setTs(TimeTracker.getElapsedTime() / 1000)
                .setUuid(uuid ?: "").setSlotid(slotId ?: 0).setPfid(platformId ?: 0).setPfadid(adId ?: "")
                .setPr(price ?: 0L).setTaskNo(taskId).setOpenId(AccountState.userInfoFlow.value?.openid ?: "")
                .setTst(adActivityTime ?: 0L).build()
            val signedRequest = RequestSigner.sendRequest(StringDecoder.decode("", ""), request)
            val responseType = ResponseTypes.of(Response.CommonResponse::class.java)
            // A failure in the flow reports code 99999 directly in this coroutine, without
            // switching to Main.
            buildResponseFlow("", "", responseType, signedRequest, responseType).catch {
                taskCheckCallback?.onError(99999, StringDecoder.decode("", ""))
            }.collect { result ->
                if (result.code == 200) {
                    // If the payload cannot be parsed or rdList is empty, the exception is caught
                    // and the amount falls back to 0.
                    val amount = try {
                        RewardAmount.RewardAmountResponse.parseFrom(result.data.value.toByteArray())
                            .rdList[0].amount
                    } catch (e: Exception) {
                        0L
                    }
                    coroutineScope.launch(Dispatchers.Main) { taskCheckCallback?.onReward(amount) }
                    // The wallet update runs in this coroutine, so it is not ordered against the
                    // onReward callback.
                    WalletManager.goldFlow.value += amount.toInt()
                } else {
                    // A non-200 code passes the server's code and msg straight to onError.
                    coroutineScope.launch(Dispatchers.Main) { taskCheckCallback?.onError(result.code, result.msg) }
                }
            }
        }
    }

    /** 不带广告参数的任务上报 */
    fun reportTaskMinimal(
        taskId: String,
        taskCheckCallback: RewardCallback?,
        coroutineScope: CoroutineScope
    ) {
        // Price and activity time are passed as 0 rather than null; the result is the same after
        // defaulting.
        reportTask(null, taskId, null, null, null, 0, 0, taskCheckCallback, coroutineScope)
    }

    /** 预上报任务接口（fire-and-forget，无回调） */
    fun preReportTask(taskId: String, slotId: Int, platformId: Int, adId: String?, price: Long?) {
        // This runs in GlobalScope, so the request is not tied to any caller's lifecycle.
        GlobalScope.launch {
            val request = RewardAmountPre.TaskReportPreRequest.newBuilder()
                .setCommon(CommonParamsFactory.buildParams()).setSlotid(slotId).setPfid(platformId).setPfadid(adId ?: "")
                .setPr(price ?: 0L).setTaskNo(taskId).setOpenId(AccountState.userInfoFlow.value?.openid ?: "").build()
            val signedRequest = RequestSigner.sendRequest(StringDecoder.decode("", ""), request)
            val responseType = ResponseTypes.of(Response.CommonResponse::class.java)
            // Errors are swallowed and each emitted value is ignored.
            buildResponseFlow("", "", responseType, signedRequest, responseType).catch {
            }.collect { }
        }
    }

}
