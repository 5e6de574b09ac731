/*
 * Extension that builds coin-task dialog data for coinNum and passes it to AdDialogHelper.
 */
package app.wallet

import app.ads.fragment.AdDialogHelper
import com.app.mobile.ui.core.createCoinTaskDialog

fun WithdrawFragment.showAdDialog(coinNum: Int) {
    val adDialogInfo = createCoinTaskDialog(coinNum)
    // Uses the host activity's manager rather than the fragment's child manager, and passes it in
    // two argument positions.
    val supportFragmentManager = requireActivity().supportFragmentManager
    AdDialogHelper.showAdDialog(
        "",
        "",
        supportFragmentManager,
        "",
        "",
        adDialogInfo,
        supportFragmentManager
    )
}
