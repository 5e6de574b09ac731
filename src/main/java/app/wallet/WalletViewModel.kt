package app.wallet

import DrariZo.ResourceViewModel
import android.app.Application
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The wallet page's state: whether it is shown, and the withdraw tiers from Room; the check-in page's tiers as WalletManager builds them. */
class WalletViewModel(application: Application) : ResourceViewModel(application) {

    val visible = MutableStateFlow(true)

    fun observeList(): Flow<List<WithdrawItem>> = WithdrawDatabaseHolder.getDao().observeAll()

    val withdrawListLiveData = MutableLiveData<List<WithdrawItem>>()

    fun reqWithdraw() {
        withdrawListLiveData.value = WalletManager.buildWalletItems()
    }

    fun reload() = reqWithdraw()
}
