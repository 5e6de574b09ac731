/*
 * Single-method callback for a finished withdrawal, so a lambda can implement it.
 */
package app.wallet

fun interface WithdrawSuccessListener {
    fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem)
}
