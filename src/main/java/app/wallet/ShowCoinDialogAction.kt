/*
 * Builds a coin task dialog for coinNum and passes it to AdDialogHelper, with the host's support
 * fragment manager given twice.
 */
package app.wallet

import app.ads.fragment.AdDialogHelper
import com.app.mobile.ui.core.createCoinTaskDialog

internal class ShowCoinDialogAction(
    private val coinNum: Int,
    private val host: CoinWidgetActivity2
) {

    fun run() {
        val fragment = createCoinTaskDialog(coinNum)
        val manager = host.supportFragmentManager
        AdDialogHelper.showAdDialog(
            "", "", manager,
            "", "", fragment, manager
        )
    }
}
