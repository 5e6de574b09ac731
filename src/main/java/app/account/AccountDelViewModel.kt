/*
 * Builds a signed account-deletion request and sends it from viewModelScope. The request carries
 * the common parameters and the current user's openid. When the server replies with code 200, the
 * response payload is parsed and published to accountDelResult. The view model also exposes a
 * fixed list of four function descriptors as the starting value of items.
 */
package app.account

import android.app.Application
import androidx.core.app.proto.AccountDel.AccountDelReq
import androidx.core.app.proto.AccountDel.AccountDelResp
import androidx.core.app.proto.Response.CommonResponse
import androidx.lifecycle.viewModelScope
import app.api.signed.CommonParamsFactory
import app.api.signed.RequestSigner
import com.app.mobile.ui.core.R
import DrariZo.ResourceViewModel
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.text.StringDecoder as Strings

class AccountDelViewModel(application: Application) : ResourceViewModel(application) {
    
    /**
     * Starts as null and changes only when a response with code 200 arrives, so observers must
     * treat null as "no result yet".
     */
    val accountDelResult = MutableStateFlow<AccountDelResp?>(null)
    
    /**
     * Lazy, but items reads it during construction, so the list is in practice built once when the
     * view model is created.
     */
    val defaultItems by lazy {
        listOf(
            FunctionDescriptor(R.string.C0d275dCddd, R.drawable.J0iiiJi502i, 1),
            FunctionDescriptor(R.string.ByyyBy1y811, R.drawable.Iy1y547yyIy, 2),
            FunctionDescriptor(R.string.C0Caaa596aa, R.drawable.IzzIzz3463z, 3),
            FunctionDescriptor(R.string.By3yyyy160B, R.drawable.Iv870vvI4vv, 4)
            )
    }
    
    /**
     * Each view model instance gets its own flow, seeded with the shared default list.
     */
    val items = MutableStateFlow(defaultItems)
    
    fun deleteAccount() {
        // The openid comes from whatever userInfoFlow holds when deleteAccount is called, not from
        // a value captured earlier.
        val req = AccountDelReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid(AccountManager.userInfoFlow.value?.openid)
            .build()
        viewModelScope.launch {
            val call = RequestSigner.sendRequest(
                Strings.decrypt("", ""),
                req
            )
            val responseType = ResponseTypes.of(CommonResponse::class.java)
            // Only code 200 causes response.data.value to be parsed as an AccountDelResp; any
            // other code leaves accountDelResult unchanged.
            buildResponseFlow(
                "", "", responseType, call, responseType
            ).catch { e ->
                
            }.collect { response ->
                if (response.code == 200) accountDelResult.value = AccountDelResp.parseFrom(
                    response.data.value
                )
            }
        }
    }
}
