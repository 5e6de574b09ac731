/*
 * Decides what tapping a wallet item does by reading the manager's first config, not the tapped
 * item. A withdrawal is requested directly only when gold covers the config's coin cost, remain is
 * above zero and its additional info allows withdrawal. Every other case opens the withdraw sheet
 * for the adapter's selected item.
 */
package app.wallet

import app.wallet.withdraw.WithdrawDialog
import app.wallet.WithdrawCondition as AdditionalInfo

class WalletItemClickHandler(private val activity: WithdrawActivity2) : WalletItemListener {

    override fun onWalletItem(walletItemData: CoinState?) {
        val manager = WalletManager.instance // 获取 Manager 实例
        val config = manager.getFirstConfig()
        var enoughGold = false
        if (config != null) {
            val requiredCoin: Int = config.coin
            // With a coin cost of 100, gold must convert to at least 100 here; a value of 99 sends
            // the tap to the sheet.
            if (manager.goldFlow.value.toInt() >= requiredCoin) {
                enoughGold = true
            }
        }

        if (enoughGold) {
            val config1 = manager.getFirstConfig()
            var remain: Int

            // A missing config counts as zero remaining, which falls through to the sheet.
            if (config1 == null) {
                remain = 0
            }else{
                remain = config1.remain
            }

            if (remain > 0) {
                val config2 = manager.getFirstConfig()
                var additional: AdditionalInfo? = null
                if (config2 != null) {
                    additional = config2.additional
                }
                var canWithdraw = false
                if (config2 != null && additional != null && additional.canWithDraw) {
                     canWithdraw = true
                }


                if(canWithdraw) {
                    WithdrawActivity2.requestWithdrawOf(activity)
                    return
                }

            }
        }
        val adapter = WithdrawActivity2.adapterOf(activity)
        val position = activity.getWithdrawAdapter().position
        val items = adapter.items
        val withdrawData = items[position]

        WithdrawDialog.showSheet(activity.getSupportFragmentManager(), withdrawData)
    }
}
