/*
 * Loads one page of withdrawal records for the signed-in account and publishes it through a state
 * flow. A protobuf request is built from common params, the account's openid and paging fields,
 * then sent through RequestSigner inside viewModelScope. Each response's data bytes are parsed as
 * WithdrawalRecordResp, and its list is written to records.
 */
package app.wallet

import android.app.Application
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordReq
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordResp
import androidx.lifecycle.viewModelScope
import app.account.AccountManager as AccountStore
import app.api.signed.CommonParamsFactory
import app.api.signed.RequestSigner
import DrariZo.ResourceViewModel
import app.flow.buildResponseFlow
import app.flow.ResponseTypes.of as responseTypeOf
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class WithdrawalViewModel(application: Application) : ResourceViewModel(application) {
    /**
     * Null until the first response is parsed; each later page replaces the list rather than
     * appending to it.
     */
    val records = MutableStateFlow<List<WithdrawalRecord>?>(null)

    val pageSize = 50
    /**
     * Each call launches its own coroutine, so overlapping calls can finish in any order and the
     * last to finish sets records.
     */
    fun fetchRecords(pageNumber: Int) {
        // The openid is read from userInfoFlow when this is called; with no user info loaded, an
        // empty openid is sent.
        val request = WithdrawalRecordReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid((AccountStore.userInfoFlow.value?.openid ?: ""))
            .setPageNum(pageNumber)
            .setPageSize(pageSize)
            .build()
        viewModelScope.launch {
            val signedRequest = RequestSigner.sendRequest(StringDecoder.decode("", ""), request)
            val responseType = responseTypeOf(CommonResponse::class.java)
            buildResponseFlow("", "", responseType, signedRequest, responseType)
                // Failures are ignored; the records keep their last value.
                .catch { }
                .collect { res ->
                    val resData = WithdrawalRecordResp.parseFrom(res.data.value)
                    records.value = resData.listList
                }
        }
    }
}
