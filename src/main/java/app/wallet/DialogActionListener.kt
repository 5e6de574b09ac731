/*
 * Handles the buttons of an ActionListener dialog. Accept and decline run the same steps: a toast,
 * opening an app through DeviceBrandHelper with a decoded reference, and marking
 * WalletManager.instance as withdrawing. Learn-more and cancel do nothing.
 */
package app.wallet

import app.text.StringDecoder
import app.account.ActionListener
import app.info.AdEvents
import app.launch.DeviceBrandHelper
import app.text.StringDecoder as Strings
import app.toast.DefaultToastStyle

class DialogActionListener(private val activity: CoinWidgetActivity) : ActionListener {
    override fun onAccept() {
        AdEvents.ToastUtil.showMessage("", "", DefaultToastStyle)
        DeviceBrandHelper.openAppWithReference(activity, StringDecoder.decode("", ""))
        val walletManager: WalletManager by lazy {
            WalletManager.instance
        }
        // The lazy delegate reads WalletManager.instance here, at its first use.
        walletManager.setWithdrawing(true)
    }

    override fun onLearnMore() {
    }

    override fun onCancel() {}

    override fun onDecline() {
        AdEvents.ToastUtil.showMessage("", "", DefaultToastStyle)
        DeviceBrandHelper.openAppWithReference(activity, StringDecoder.decode("", ""))
        val walletManager: WalletManager by lazy {
            WalletManager.instance
        }
        walletManager.setWithdrawing(true)
    }
}
