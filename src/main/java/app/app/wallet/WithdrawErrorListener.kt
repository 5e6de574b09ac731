/*
 * Declares one callback that reports a failed withdrawal as a WithdrawErrorCode and a message.
 */
package app.wallet

interface WithdrawErrorListener {
    fun onWithdrawError(withdrawErrorCode: WithdrawErrorCode, msg: String)
}
