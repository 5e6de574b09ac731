package app.wallet

import app.auth.WeChatLoginManager
import DrariZo.BaseActivity
import app.events.EventReporter as Analytics
import app.text.StringDecoder as Strings

internal class ConfirmDialogListener(
    private val fragment: EmpowerFragment
) : EmpowerFragment.Listener {

    override fun onEmpower() {
        Analytics.track(Strings.decode("", ""))
        (fragment.requireActivity() as BaseActivity).let {
            WeChatLoginManager.login(it)
        }
        fragment.dismissAllowingStateLoss()
    }

    override fun cancel() {
        fragment.dismissAllowingStateLoss()
    }
}
