/*
 * Shows an agreement as a bottom-anchored dialog with accept and decline buttons and text
 * containing a tappable colored span that opens a web page. initViews routes both buttons to this
 * fragment's onClick and builds the span. Accepting dismisses the dialog, and declining calls a
 * CancelListener taken from the constructor or else from the host activity.
 */
package app.account

import PreviewBindings.AgreementBinding
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ad.view.ColorSpan
import base.BaseDialogFragment
import app.text.StringDecoder
import app.screen.ScreenHelper
import app.webview.WebViewActivity
import com.app.mobile.ui.core.R

class AgreementDialogFragment(val cancellationListener: CancelListener? = null)
    : BaseDialogFragment<AgreementBinding>(), View.OnClickListener {

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initViews() {
        ScreenHelper.setStatusBarMode(
            requireActivity(), false
        )

        binding.also { b ->
            b.acceptButton.setOnClickListener(this)
            b.declineButton.setOnClickListener(this)
            SpannableString(getString(R.string.Add3dAd589d)).also { text ->
                val colorSpan = object : ColorSpan(Color.parseColor(
                    StringDecoder.decode("", ""))
                ) {
                    override fun onClick(widget: View) {
                        WebViewActivity.launch(requireContext(), StringDecoder.decode("", ""))
                    }
                }
                // The span starts one character after the first match of the opening text and ends
                // at the first match of the closing text; if the closing text is absent, end is -1
                // and setSpan rejects the range.
                val start = text.indexOf(StringDecoder.decode("", "")) + 1
                val end = text.indexOf(StringDecoder.decode("", ""))
                text.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // LinkMovementMethod routes taps on the text to the span's onClick, and the
                // transparent highlight hides the tap highlight.
                b.agreementText.movementMethod = LinkMovementMethod.getInstance()
                b.agreementText.highlightColor = Color.TRANSPARENT
                b.agreementText.text = text
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AgreementBinding {
        return AgreementBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.accept_button -> dismissAllowingStateLoss()
            // Without a constructor listener, the host activity must implement CancelListener or
            // the cast throws ClassCastException.
            R.id.decline_button -> (cancellationListener ?: requireActivity() as CancelListener).onCancel()
        }
    }

}
