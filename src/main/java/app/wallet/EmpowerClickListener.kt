/*
 * Handles EmpowerFragment's two choices: accept logs an event, starts WeChat login and dismisses
 * the fragment; cancel only dismisses it.
 */
package app.wallet

import app.auth.WeChatLoginManager
import app.events.EventReporter
import app.text.StringDecoder as Strings
import DrariZo.BaseActivity

class EmpowerClickListener(
    private val fragment: EmpowerFragment
) : EmpowerFragment.OnclickEmpowerListener {
    override fun onEmpower() {
        EventReporter.logEvent(Strings.decrypt("", ""))
        // The hosting activity must be a BaseActivity, or this cast throws.
        WeChatLoginManager.instance.login(fragment.requireActivity() as BaseActivity)
        fragment.dismissAllowingStateLoss()
    }

    override fun cancel() {
        fragment.dismissAllowingStateLoss()
    }
}
