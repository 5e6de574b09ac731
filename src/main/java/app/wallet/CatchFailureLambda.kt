/*
 * Reports any failure of a response flow to the optional withdraw listener as FAILED. The
 * exception and the collector are both ignored.
 */
package app.wallet

import app.text.StringDecoder
import app.text.StringDecoder as Strings

import androidx.core.app.proto.Response

import kotlinx.coroutines.flow.FlowCollector

internal class CatchFailureLambda(
    private val withdrawCallback: WithdrawErrorListener?
) {
    suspend operator fun invoke(
        it: FlowCollector<Response.CommonResponse>,
        e: Throwable
    ) {
        // Every throwable is reported as FAILED with a decoded message. Nothing is emitted, so the
        // caught flow completes normally.
        withdrawCallback?.onWithdrawError(
            WithdrawErrorCode.FAILED,
            StringDecoder.decode("", "")
        )
    }
}
