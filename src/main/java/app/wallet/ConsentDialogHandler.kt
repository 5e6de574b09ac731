/*
 * Handles the two buttons of the EmpowerFragment consent dialog. Empowering logs an event, starts
 * WeChat login and dismisses the dialog. Cancelling dismisses it and opens a RewardAdFragment.
 * That fragment's confirm starts the same login, and its cancel disables withdrawal in
 * WalletManager.
 */
package app.wallet

import app.text.StringDecoder
import app.auth.WeChatLoginManager
import DrariZo.BaseActivity
import app.events.EventReporter as Analytics
import app.text.StringDecoder as Strings

class ConsentDialogHandler(
    private val empowerFragment: EmpowerFragment,
    private val coinActivity: CoinWidgetActivity
) : EmpowerFragment.OnclickEmpowerListener {
    override fun onEmpower() {
        Analytics.EventReporter.logEvent(
            StringDecoder.decode("", ""),
        )
        // requireActivity throws if the fragment is detached. The cast needs the host to be a
        // BaseActivity.
        WeChatLoginManager.login(empowerFragment.requireActivity() as BaseActivity)
        empowerFragment.dismissAllowingStateLoss()
    }

    override fun cancel() {
        empowerFragment.dismissAllowingStateLoss()

        // The listener must be set before show, because its callbacks dismiss this same instance.
        val rewardAdFragment = RewardAdFragment().newInstance(1)

        rewardAdFragment.setActionListener(object : RewardAdFragment.ActionListener {
            override fun onConfirm() {
                WeChatLoginManager.login(rewardAdFragment.requireActivity() as BaseActivity)
                rewardAdFragment.dismissAllowingStateLoss()
            }

            override fun cancel() {
                WalletManager.disableWithdraw()
                rewardAdFragment.dismissAllowingStateLoss()
            }
        })
        rewardAdFragment.show(
            coinActivity.supportFragmentManager,
            StringDecoder.decode("", "")
        )
    }
}
