/*
 * Sorts each emitted list by ascending weight and hands it to the screen's adapter. If the list is
 * not empty, it selects the lowest-weight item through the activity's onWithdrawItem.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector

class WalletListCollector(private val activity: WithdrawActivity2) : FlowCollector<List<WithdrawItem>> {

    override suspend fun emit(value: List<WithdrawItem>): Unit = collectWalletItems(value)

    suspend fun collectWalletItems(data: List<WithdrawItem>) {
        // sortedWith is stable, so items with equal weight keep their incoming order.
        var sortedWith = data.sortedWith(WalletItemComparator())
        WithdrawActivity2.adapterOf(activity).setItems(sortedWith, true)

        if (sortedWith.isNotEmpty()) {
            // 调用封装好的 Activity 方法
            activity.onWithdrawItem(sortedWith.first())
        }
    }
}
