package app.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The withdraw tiers of the wallet's check-in page (CheckInDialogFragment), as WalletManager builds them. */
class WalletViewModel : ViewModel() {

    val withdrawListLiveData = MutableLiveData<List<WithdrawItem>>()

    fun reqWithdraw() {
        withdrawListLiveData.value = WalletManager.buildWalletItems()
    }
}
