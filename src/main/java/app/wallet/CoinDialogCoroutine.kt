package app.wallet

import app.text.StringDecoder
import com.app.mobile.ui.core.createCoinTaskDialog

/** WalletDialog's reward of a finished task: the coin dialog for [coinNum]. */
internal fun CoinDialogCoroutine(coinNum: Int, host: WalletDialog) {
    createCoinTaskDialog(coinNum).show(host.requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
}
