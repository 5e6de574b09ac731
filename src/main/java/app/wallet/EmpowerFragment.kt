/*
 * A bottom-anchored dialog with two buttons; each click reports an event named from the screen
 * name plus a suffix, then calls the stored listener. Callers must set a listener before clicks
 * arrive, or clicks only report. The lambda overload runs one callback for both answers; on
 * confirm it first tries a WeChat login.
 */
package app.wallet

import PreviewBindings.EmpowerBinding
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseDialogFragment as BaseBindingFragment
import DrariZo.ResourceViewModel
import app.events.EventReporter
import app.text.StringDecoder
import app.auth.WeChatLoginManager
import DrariZo.BaseActivity

class EmpowerFragment : BaseBindingFragment<EmpowerBinding>() {

    @JvmField
    var onclickEmpowerListener: OnclickEmpowerListener? = null

    val viewModel: ResourceViewModel by viewModels()

    override fun getScreenName(): String =
        StringDecoder.decode("", "")
    override fun getGravity(): Int =
        Gravity.BOTTOM

    override fun initViews() {
        // The binding's onResumeRefresh view acts as the cancel button and FileChecks as the
        // confirm button.
        binding.onResumeRefresh.setOnClickListener {
            onCancelClicked(it)
        }
        binding.FileChecks.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    /** The callers' one action after either answer (they close the dialog); authorizing starts the WeChat sign-in first,
     *  as every written listener does. */
    fun setOnclickEmpowerListener(onDone: () -> Unit) = setOnclickEmpowerListener(object : OnclickEmpowerListener {
        override fun cancel() = onDone()
        override fun onEmpower() {
            (activity as? BaseActivity)?.let { WeChatLoginManager.login(it) }
            onDone()
        }
    })

    /**
     * Installs the same wrapped listener, so a confirm here also attempts the login.
     */
    fun setOnConfirmListener(onDone: () -> Unit) = setOnclickEmpowerListener(onDone)

    fun setOnclickEmpowerListener(onclickEmpowerListener: OnclickEmpowerListener) {
        this.onclickEmpowerListener = onclickEmpowerListener
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EmpowerBinding =
        EmpowerBinding.inflate(inflater,container,false)

    fun onCancelClicked(view: View) {
        EventReporter.report(getScreenName() + StringDecoder.decode("", ""))
        onclickEmpowerListener?.cancel()
    }

    fun onConfirmClicked(view: View) {
        EventReporter.report(getScreenName() + StringDecoder.decode("", ""))
        onclickEmpowerListener?.onEmpower()
    }

    /**
     * As a fun interface, a lambda supplies only onEmpower, and cancel then does nothing.
     */
    fun interface OnclickEmpowerListener {
        fun cancel() {}
        fun onEmpower()
    }

}
