/*
 * Two flow collectors that sort lists and submit them to activity adapters. Withdraw items go to
 * CoinWidgetActivity and coin states go to WithdrawActivity.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector
import app.text.StringDecoder

class SortedListCollector(private val activity: CoinWidgetActivity) :
    FlowCollector<List<WithdrawItem>> {
    override suspend fun emit(value: List<WithdrawItem>) = submitSortedList(value)

    suspend fun submitSortedList(sList: List<WithdrawItem>) {
        // sortedWith is stable, so items with equal weight keep their incoming order.
        val sortedList = sList.sortedWith(compareBy { it.weight })

        activity.getAdapter().submitList(sortedList, true)
        val walletManager: WalletManager by lazy {
            WalletManager.instance
        }
        // When feature two is on, the lowest-weight item is opened once and the flag is cleared.
        // An empty list still clears it.
        if (walletManager.isFeatureTwoOn()) {
            if (sortedList.isNotEmpty()) {
                activity.onWithdrawItem(sortedList.first())
            }
            walletManager.disableFeatureTwo();
        }

    }


}

/**
 * 用于提交排序后的列表的收集器
 */
internal class CoinStateListCollector(private val wa: WithdrawActivity) :
    FlowCollector<List<CoinState>?> {
    override suspend fun emit(value: List<CoinState>?) {
        submitSortedList(value)
    }
    /**
     * A null list submits nothing. A null state, additional or flag gives a null key, which sorts
     * first. A last part that is not an integer makes toInt throw.
     */
    private suspend fun submitSortedList(list: List<CoinState>?) {
        // Sorted by the number after the last separator of the flag
        list?.sortedBy { tabCoinState ->
            tabCoinState?.additional?.flag?.split(StringDecoder.decode("", ""))?.last()?.toInt()
        }?.let {
            wa.wAdapter.submitList(it, true)
        }
    }
}
