package app.wallet

import kotlinx.coroutines.flow.FlowCollector
import app.text.StringDecoder

/**
 * 用于提交排序后的列表的收集器
 */
internal class SortedListCollector(private val wa: WithdrawActivity) :
    FlowCollector<List<CoinState>?> {
    override suspend fun emit(value: List<CoinState>?) {
        submitSortedList(value)
    }
    private suspend fun submitSortedList(list: List<CoinState>?) {
        // Sorted by the number after the last separator of the flag
        list?.sortedBy { tabCoinState ->
            tabCoinState?.additional?.flag?.split(StringDecoder.decode("", ""))?.last()?.toInt()
        }?.let {
            wa.wAdapter.submitList(it, true)
        }
    }
}
