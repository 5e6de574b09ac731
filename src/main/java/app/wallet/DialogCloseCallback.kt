/*
 * The confirm button logs an event and starts WeChat login, casting the host to BaseActivity;
 * confirm and cancel both dismiss, tolerating saved state.
 */
package app.wallet

class DialogCloseCallback(private val fragment: EmpowerFragment) : EmpowerFragment.OnclickEmpowerListener {
    override fun onEmpower() {
        app.events.EventReporter.logEvent(app.text.StringDecoder.decode("", ""))
        app.auth.WeChatLoginManager.startLogin(fragment.requireActivity() as DrariZo.BaseActivity)
        fragment.dismissAllowingStateLoss()
    }

    override fun cancel() {
        fragment.dismissAllowingStateLoss()
    }
}
