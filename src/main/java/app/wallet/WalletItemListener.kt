/*
 * Callback for wallet items: a lambda can supply onWalletItem, which may receive null, while the
 * other two hooks do nothing by default.
 */
package app.wallet

fun interface WalletItemListener {
    fun onWalletItem(walletItemData: CoinState?)

    fun onWalletItemRefresh() {}

    fun onWalletItemsUpdated() {}
}
