/*
 * Handles each CommonResponse as it is emitted. A success code bumps and saves the ad counter,
 * clears the account's ecpm count, logs and zeroes the amount, then reports SUCCESS. Any other
 * code reports FAILED with the server message.
 */
package app.wallet

import app.text.StringDecoder
import app.account.AccountManager as Account
import app.log.Logger
import app.prefs.PrefsHolder
import app.text.StringDecoder as Strings

import androidx.core.app.proto.Response

import kotlinx.coroutines.flow.FlowCollector

internal class ResponseCollector(
    private val withdrawCallback: WithdrawErrorListener?
) : FlowCollector<Response.CommonResponse> {

    override suspend fun emit(value: Response.CommonResponse) =
        handleResponse(value)

    private fun handleResponse(it: Response.CommonResponse) {
        // both codes count as a successful withdrawal
        if (it.code == 200 || it.code == 600076) {
            // The counter is incremented before the put, so the stored value equals the new count.
            // For example, 4 becomes 5 and 5 is saved.
            WalletManager.adFlow.value += 1
            PrefsHolder.get().putInt(
                StringDecoder.decode("", ""),
                WalletManager.adFlow.value
            )
            Account.instance.clearEcpmCount()
            Logger.log(
                StringDecoder.decode("", "") +
                        WalletManager.amountFlow.value
            )
            // The amount is logged before being reset, so the log records the value that was just
            // withdrawn.
            WalletManager.amountFlow.value = 0
            withdrawCallback?.onWithdrawError(
                WithdrawErrorCode.SUCCESS,
                StringDecoder.decode("", "")
            )
        } else {
            // The server's msg is passed through unchanged as the failure text.
            withdrawCallback?.onWithdrawError(WithdrawErrorCode.FAILED, it.msg)
        }
    }
}
