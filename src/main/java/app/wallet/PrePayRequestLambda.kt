/*
 * Follows the pre-pay-all path for a single WithdrawItem. It signs and sends the pre-pay request,
 * builds a CommonResponse flow and collects it with WalletManager's WithdrawResponseCollector.
 * Upstream failures go to WithdrawFailureHandler instead. Both handlers receive the same optional
 * success listener and the same item data.
 */
package app.wallet

import app.text.StringDecoder
import app.api.signed.RequestSigner
import app.wallet.WalletManager.WithdrawFailureHandler
import app.wallet.WalletManager.WithdrawResponseCollector
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.text.StringDecoder as Strings

import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response

import kotlinx.coroutines.flow.catch

internal class PrePayRequestLambda(
    private val body: PrePay.PrePayReq,
    private val withdrawCallback: WithdrawSuccessListener?,
    private val walletItemData: WithdrawItem
) {
    suspend operator fun invoke() {
        val request = RequestSigner.sendRequest(
            StringDecoder.decode("", ""),
            body
        )
        val type = ResponseTypes.of(Response.CommonResponse::class.java)
        buildResponseFlow("", "", type, request, type)
            .catch {
                // Runs in the catch scope with the downstream collector as receiver, so it could
                // emit a fallback response. Errors raised inside the collector are not caught
                // here.
                WithdrawFailureHandler(
                    withdrawCallback,
                    walletItemData
                ).invoke(this, it)
            }
            .collect(
                WithdrawResponseCollector(
                    withdrawCallback,
                    walletItemData
                )
            )
    }
}
