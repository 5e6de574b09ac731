package app.wallet

import app.ads.fragment.AdDialogHelper
import com.app.mobile.ui.core.createCoinDialog

internal class ShowCoinDialogAction(
    private val coinNum: Int,
    private val host: CoinWidgetActivity2
) {

    fun run() {
        val fragment = createCoinDialog(coinNum)
        val manager = host.supportFragmentManager
        AdDialogHelper.showAdDialog(
            "", "", manager,
            "", "", fragment, manager
        )
    }
}
