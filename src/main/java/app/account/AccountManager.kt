package app.account

import androidx.core.app.proto.El
import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.GetUinfo.GetUserInfoReq
import androidx.core.app.proto.GetUinfo.GetUserInfoResp
import androidx.core.app.proto.Response.CommonResponse
import app.ads2.AdSlotManager
import app.api.signed.RequestSigner
import app.events.EventReporter
import app.log.Logger
import app.network.buildResponseFlow
import app.network.toResponseType
import app.prefs.PrefsHolder
import app.text.StringDecoder as Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class AccountManager {

    private suspend fun fetchMarketingRisk(body: GetMarketingRisk.GetMarketingReq) {
        val marketingForm = RequestSigner.sendRequest(
            Strings.decode("", ""),
            body
        )

        val responseType = CommonResponse::class.java.toResponseType()
        buildResponseFlow(
            "",
            "",
            responseType,
            marketingForm,
            responseType
        )
            .catch { }
            .collect(MarketingCollector)
    }

    private object MarketingCollector : FlowCollector<CommonResponse> {

        override suspend fun emit(value: CommonResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: CommonResponse) {
            when (response.code) {

                200 -> {
                    GetMarketingRisk.GetMarketingResp.parseFrom(response.data.value.toByteArray())
                }
            }
        }
    }

    // 获取ECPM等级
    suspend fun fetchEcpmLevel(
        body: El.GetEcpmLevelReq,

        onResult: (Int) -> Unit
    ) {

        val rickForm = RequestSigner.sendRequest(
            Strings.decode("", ""),
            body
        )
        val responseType = CommonResponse::class.java.toResponseType()
        buildResponseFlow(
            "",
            "",
            responseType,
            rickForm,
            responseType
        )
            .catch { e ->
                Logger.e(
                    Strings.decode("", "") + e
                )
            }
            .collect(EcpmLevelCollector(onResult))
    }


    private class EcpmLevelCollector(
        private val onResult: (Int) -> Unit
    ) : FlowCollector<CommonResponse> {

        override suspend fun emit(value: CommonResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: CommonResponse) {
            when (response.code) {

                200 -> {
                    EventReporter.report(Strings.decode("", ""))
                    val marketingResult = El.GetEcpmLevelResp.parseFrom(response.data.value.toByteArray())
                    PrefsHolder.get().putInt(Strings.decode("", ""), marketingResult.level)
                    ecpmLevelFlow.value = marketingResult.level
                    Logger.i(Strings.decode("", "") + marketingResult.level)
                    AdSlotManager.getInstance().release()
                    onResult(marketingResult.level)
                }
                else -> {
                    Logger.w(Strings.decode("", "") + response.msg)
                }
            }
        }
    }

    companion object {
        // 用户状态缓存
        val userInfoFlow: MutableStateFlow<GetUserInfoResp?> = MutableStateFlow(null)

        val ecpmLevelFlow : MutableStateFlow<Int> = MutableStateFlow(0)
    }

    fun requestUserInfo(coroutineScope: CoroutineScope, userInfoCallback: UserInfoCallback?) {
        coroutineScope.launch {

            // 发起请求
            fetchUserInfo(GetUserInfoReq.newBuilder().build(), userInfoCallback)



        }

    }


    private suspend fun fetchUserInfo(
        req: GetUserInfoReq,
        userInfoCallback: UserInfoCallback?
    ) {

        // 请求签名
        val requestBody = RequestSigner.sendRequest(
            Strings.decode("", ""),
            req
        )

        // 构建 Flow 请求
        val responseType = CommonResponse::class.java.toResponseType()
        buildResponseFlow(
            "",
            "",
            responseType,
            requestBody,
            responseType
        )
            .catch { userInfoCallback?.onRequestFailed() }
            .collect(UserInfoCollector(userInfoCallback))
    }

    private class UserInfoCollector(
        private val callback: UserInfoCallback?
    ) : FlowCollector<CommonResponse> {

        override suspend fun emit(value: CommonResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: CommonResponse) {
            when (response.code) {

                // 请求成功
                200 -> {
                    Logger.i(Strings.decode("", ""))
                    PrefsHolder.get().putBytes(Strings.decode("", ""), response.data.value.toByteArray())
                    userInfoFlow.value = GetUserInfoResp.parseFrom(response.data.value.toByteArray())

                    callback?.onUserInfoReceived(userInfoFlow.value!!)
                }

                // 请求失败
                else -> {
                    Logger.i(Strings.decode("", ""))
                    callback?.onRequestFailed()
                }
            }
        }
    }

}
