package app.wallet

import android.widget.Button

/** The withdraw button of a tier: enabled while the balance covers the tier. */
object WithdrawButtonConfigurator {

    fun configure(activity: WalletActivity, button: Button, item: WithdrawItem, taskType: TaskType) {
        button.isEnabled = WalletManager.amountFlow.value >= item.cash
    }
}
