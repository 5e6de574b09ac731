/*
 * Offers a cancel button and three option buttons that each open a web page in WebViewActivity,
 * and every button ends by dismissing the dialog. Each option reads its address from the
 * preferences in PrefsHolder at click time, so a changed stored value takes effect on the next
 * click without reopening the dialog.
 */
package app.region

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import app.prefs.PrefsHolder
import app.text.StringDecoder as Strings
import app.ui.binding.ShareDialogBinding
import app.webview.WebViewActivity

class ShareDialogFragment : BaseDialogFragment<ShareDialogBinding>() {

    override fun getScreenName(): String =
        Strings.decode("", "")

    override fun initViews() {
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
        binding.btnFirst.setOnClickListener { onFirstOptionClicked(it) }
        binding.btnSecond.setOnClickListener { onSecondOptionClicked(it) }
        binding.btnThird.setOnClickListener { onThirdOptionClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        // Lets the dialog close even after the host has saved its state, where a plain dismiss
        // would throw.
        dismissAllowingStateLoss()
    }

    private fun onFirstOptionClicked(view: View) {
        // The !! throws NullPointerException if this lookup yields null, before any page opens.
        val url = PrefsHolder.get().getString(Strings.decode("", ""), Strings.decode("", ""))!!
        WebViewActivity.launch(requireActivity(), url)
        dismissAllowingStateLoss()
    }

    private fun onSecondOptionClicked(view: View) {
        val url = PrefsHolder.get().getString(Strings.decode("", ""), Strings.decode("", ""))!!
        WebViewActivity.launch(requireActivity(), url)
        dismissAllowingStateLoss()
    }

    private fun onThirdOptionClicked(view: View) {
        val url = PrefsHolder.get().getString(Strings.decode("", ""), Strings.decode("", ""))!!
        WebViewActivity.launch(requireActivity(), url)
        dismissAllowingStateLoss()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ShareDialogBinding =
        ShareDialogBinding.inflate(inflater, container, false)
}
