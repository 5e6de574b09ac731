/*
 * Orders withdraw items by ascending weight, so lower weights sort first.
 */
package app.wallet

class WalletItemComparator : Comparator<WithdrawItem> {
    override fun compare(o1: WithdrawItem, o2: WithdrawItem): Int {
        return compareValues(o1.weight, o2.weight)
    }
}
