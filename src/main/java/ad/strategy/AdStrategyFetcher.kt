/*
 * Requests an ad strategy from the server in a process-wide lifecycle scope, unwraps the common
 * response envelope, and passes the signed strategy to ClusterSdk. Each emitted response triggers
 * one callback, and an upstream flow error triggers onFailed.
 */
package ad.strategy

import androidx.core.app.proto.AdSetting
import androidx.core.app.proto.Response
import androidx.lifecycle.ProcessLifecycleOwner
import app.api.signed.RequestSigner as AdRequests
import app.api.signed.CommonParamsFactory
import app.frequency.ClusterSdk
import app.log.Logger
import DrariZo.LifecycleScopes
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.text.StringDecoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 从服务端获取广告策略并设置给集群SDK。
 */
object AdStrategyFetcher {

    val instance: AdStrategyFetcher get() = this

    fun fetchStrategy(onSuccess: () -> Unit, onFailed: () -> Unit) {
        Logger.log(StringDecoder.decode("", ""))
        val adSetting = AdSetting.GetAdStrategyRequest.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .build()
        // The process lifecycle owner is used, so the request is tied to the app process rather
        // than to any single screen.
        val owner = ProcessLifecycleOwner.get()
        LifecycleScopes.lifecycleScope("", "", owner, owner).launch {
            val request = AdRequests.sendRequest(StringDecoder.decode("", ""), adSetting)
            val typeInfo = ResponseTypes.of(Response.CommonResponse::class.java)
            val responses: Flow<Response.CommonResponse> =
                buildResponseFlow("", "", typeInfo, request, typeInfo)
            // catch only handles errors from upstream, so an exception thrown inside collect, such
            // as parseFrom failing, is not routed to onFailed.
            responses.catch { e ->
                Logger.log(StringDecoder.decode("", "") + e.message)
                onFailed.invoke()
            }.collect { response ->
                if (response.code == 200) {
                    val strategyResponse =
                        AdSetting.GetAdStrategyResponse.parseFrom(response.data.value)
                    // The strategy is signed before it is set, so ClusterSdk receives the signed
                    // form rather than the raw strategy.
                    val signed = AdRequests.sign(strategyResponse.strategy)
                    Logger.log(StringDecoder.decode("", "") + signed)
                    ClusterSdk.setStrategy(signed)
                    onSuccess.invoke()
                } else {
                    Logger.log(StringDecoder.decode("", "") + response.code)
                    onFailed.invoke()
                }
            }
        }
    }

}
