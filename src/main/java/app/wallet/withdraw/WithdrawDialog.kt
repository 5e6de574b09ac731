package app.wallet.withdraw

import androidx.fragment.app.FragmentManager
import app.text.StringDecoder
import app.wallet.WithdrawItem

/** The withdraw sheet of one tier, as the wallet pages open it: [WithdrawFragment] for the item. */
object WithdrawDialog {

    fun showSheet(fragmentManager: FragmentManager, item: WithdrawItem) {
        WithdrawFragment.newInstance(item).show(fragmentManager, StringDecoder.decode("", ""))
    }

    fun show(fragmentManager: FragmentManager, item: WithdrawItem) = showSheet(fragmentManager, item)
}
