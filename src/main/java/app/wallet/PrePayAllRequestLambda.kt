/*
 * Signs and sends a pre-pay-all request, then wraps the reply in a CommonResponse flow and
 * collects it with ResponseCollector. CatchFailureLambda turns any upstream error into a FAILED
 * callback. Both handlers share the same optional error listener.
 */
package app.wallet

import app.text.StringDecoder
import app.api.signed.RequestSigner
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.text.StringDecoder as Strings

import androidx.core.app.proto.PrePayAll
import androidx.core.app.proto.Response

import kotlinx.coroutines.flow.catch

internal class PrePayAllRequestLambda(
    private val body: PrePayAll.PrePayAllReq,
    private val withdrawCallback: WithdrawErrorListener?
) {
    suspend operator fun invoke() {
        val request = RequestSigner.sendRequest(
            StringDecoder.decode("", ""),
            body
        )
        val type = ResponseTypes.of(Response.CommonResponse::class.java)
        // The same type goes in both type slots. Catch sits before collect, so it handles only
        // upstream failures and never exceptions thrown by ResponseCollector.
        buildResponseFlow("", "", type, request, type)
            .catch {
                CatchFailureLambda(
                    withdrawCallback
                ).invoke(this, it)
            }
            .collect(
                ResponseCollector(
                    withdrawCallback
                )
            )
    }
}
