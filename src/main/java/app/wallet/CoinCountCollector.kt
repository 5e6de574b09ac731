/*
 * Collects coin counts from a flow and writes each one into the withdraw screen's binding, as the
 * raw count and as a formatted description.
 */
package app.wallet

import com.app.mobile.ui.core.R
import app.info.formatFloat
import kotlinx.coroutines.flow.FlowCollector

internal class CoinCountCollector(private val wa: WithdrawActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        showCoinCount(value)
    }
    private suspend fun showCoinCount(coin: Int) {
        wa.viewBinding.coinCount.text = coin.toString()
        // The description uses coin / 10000F; for example, 25000 coins becomes 2.5 before
        // formatFloat formats it.
        wa.viewBinding.coinDesc.text =
            wa.getString(
                R.string.coin_value_format, formatFloat(coin / 10000F).toString()
            )
    }
}
