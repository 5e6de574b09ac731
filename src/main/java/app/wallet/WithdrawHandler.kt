package app.wallet

import app.text.StringDecoder
import app.webview.WebViewActivity

/** Runs the withdraw of WalletActivity's picked tier, and opens its rules. */
object WithdrawHandler {

    fun handleWithdraw(activity: WalletActivity, taskType: TaskType, title: String) {
        activity.showInputDialog(hintText = title, parentView = activity.supportFragmentManager)
        val item = activity.adapter.items.getOrNull(activity.adapter.selectedPosition) ?: return activity.dismissInputDialog()
        WalletManager.submitWithdraw(item, WithdrawResultCallback(activity))
    }

    fun launchRuleActivityStandard(activity: WalletActivity) =
        WebViewActivity.launch(activity, StringDecoder.decode("", ""))
}
