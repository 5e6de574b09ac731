/*
 * Callback for withdraw items: a lambda can supply onWithdrawItem, while the cleared and refreshed
 * hooks do nothing by default.
 */
package app.wallet

fun interface WithdrawItemListener {
    fun onWithdrawItem(withdrawItemData: WithdrawItem)

    fun onWithdrawItemCleared() {}

    fun onWithdrawListRefreshed() {}
}
