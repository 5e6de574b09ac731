package app.wallet

interface WithdrawSuccessListener {
    fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem)
}
