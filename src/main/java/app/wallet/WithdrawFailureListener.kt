/*
 * Callback for a failed withdrawal, given the error code and coin state.
 */
package app.wallet

interface WithdrawFailureListener {
    fun onWithdrawFailed(withdrawErrorCode: WithdrawErrorCode, walletItemData: CoinState)
}
