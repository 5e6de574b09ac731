package app.wallet

import android.os.Build
import DrariZo.ActivityListener
import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.reward.dialog.RemainingCountDialog
import app.reward.dialog.WithdrawDialog
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * WalletDialog's 7-day task: from the 7th login day the withdraw dialog (or the WeChat sign-in first),
 * before it the remaining days, after which the wallet widget is offered.
 */
internal suspend fun ShowAdDialogCoroutine(host: WalletDialog) = withContext(Dispatchers.Main) {
    val manager = host.requireActivity().supportFragmentManager
    if (AccountManager.dailyCount >= 7) {
        if (AccountManager.isLoggedIn()) {
            WithdrawDialog().show(manager, StringDecoder.decode("", ""))
        } else {
            val empower = EmpowerFragment()
            empower.setOnclickEmpowerListener(CoinWidgetActivity2.EmpowerLoginListener(empower))
            empower.show(manager, StringDecoder.decode("", ""))
        }
    } else {
        val dialog = RemainingCountDialog()
        dialog.dismissListener = object : ActivityListener {
            override fun onActivity(activity: FragmentActivity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !WalletManager.isWidgetPinned()) host.requestPinWidget()
            }
        }
        dialog.show(manager, StringDecoder.decode("", ""))
    }
}
