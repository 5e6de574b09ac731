/*
 * Orders each emitted list of withdraw items by ascending weight, submits it to the fragment's
 * adapter, and selects the first, lowest-weight item as the default.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector
import kotlin.comparisons.compareValues

class SortedItemsCollector(private val fragment: RewardDialogFragment) : FlowCollector<List<WithdrawItem>> {
    override suspend fun emit(value: List<WithdrawItem>) {
        // sortedWith is stable, so items of equal weight keep their emitted order.
        val sortedItems = value.sortedWith(ItemComparator())
        RewardDialogFragment.getAdapterOf(fragment).submitList(sortedItems, true)
        // An empty list is still submitted, but nothing is selected.
        if (sortedItems.isNotEmpty()) {
            fragment.onWithdrawItem(sortedItems[0])
        }
    }

    class ItemComparator : Comparator<WithdrawItem> {
        override fun compare(i1: WithdrawItem, i2: WithdrawItem): Int {
            return compareValues(i1.weight, i2.weight)
        }
    }
}
