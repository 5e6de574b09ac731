/*
 * Handles the empower dialog's two buttons. Accepting logs a click, starts login from the hosting
 * activity and closes the dialog, while cancelling only closes it.
 */
package app.wallet

import app.auth.WeChatLoginManager
import DrariZo.BaseActivity
import app.events.EventReporter
import app.text.StringDecoder as Strings

class DialogCallback(private val fragment: EmpowerFragment) : EmpowerFragment.OnclickEmpowerListener {
    override fun onEmpower() {
        EventReporter.logClick(Strings.getFromBase64("", ""))
        WeChatLoginManager.login(fragment.requireActivity() as BaseActivity)
        fragment.dismissAllowingStateLoss()
    }

    override fun cancel() {
        fragment.dismissAllowingStateLoss()
    }
}
