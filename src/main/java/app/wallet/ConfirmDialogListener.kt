/*
 * Handles an EmpowerFragment's buttons: confirming logs an action and starts WeChat login, and
 * either button dismisses the dialog.
 */
package app.wallet

import app.auth.WeChatLoginManager
import DrariZo.BaseActivity
import app.events.EventReporter

class ConfirmDialogListener(private val dialog: EmpowerFragment) : EmpowerFragment.OnclickEmpowerListener {
    override fun onEmpower() {
        EventReporter.logAction("")
        // Throws ClassCastException unless the host activity is a BaseActivity.
        WeChatLoginManager.startLogin(dialog.requireActivity() as BaseActivity)
        dialog.dismissAllowingStateLoss()
    }

    override fun cancel() {
        dialog.dismissAllowingStateLoss()
    }
}
