package app.wallet

import kotlinx.coroutines.flow.FlowCollector

class SortedListCollector(private val activity: CoinWidgetActivity) :
    FlowCollector<List<WithdrawItem>> {
    override suspend fun emit(value: List<WithdrawItem>) = submitSortedList(value)

    suspend fun submitSortedList(sList: List<WithdrawItem>) {
        val sortedList = sList.sortedWith(compareBy { it.weight })

        activity.getAdapter().submitList(sortedList, true)
        val walletManager: WalletManager by lazy {
            WalletManager.instance
        }
        if (walletManager.isFeatureTwoOn()) {
            if (sortedList.isNotEmpty()) {
                activity.onWithdrawItem(sortedList.first())
            }
            walletManager.disableFeatureTwo();
        }

    }


}
