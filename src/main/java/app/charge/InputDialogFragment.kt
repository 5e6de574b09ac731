/*
 * Dialog that collects a line of text and hands it to a registered listener on confirm. Cancel
 * dismisses it, while confirming with empty input shows a failure toast and keeps the dialog open.
 */
package app.charge

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseDialogFragment
import app.databinding.PopDialogLayoutBinding
import app.text.StringDecoder
import app.info.ToastUtil
import app.widget.ToastType

class InputDialogFragment : BaseDialogFragment<PopDialogLayoutBinding>() {

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun initViews() {
        binding.btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.btnConfirm.setOnClickListener {
            val text = binding.etInput.text.toString()
            // Confirming with text never dismisses the dialog here, so any dismissal after a valid
            // entry is the listener's job.
            if (!TextUtils.isEmpty(text)) {
                listener?.onConfirm(text)
            } else {
                ToastUtil.show("", "", ToastType.FAILURE)
            }
        }
    }

    /**
     * When no listener is set, the safe call makes confirming with text do nothing.
     */
    private var listener: OnConfirmListener? = null

    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    fun setListener(btnListener: OnConfirmListener?) {
        this.listener = btnListener
    }

    interface OnConfirmListener {
        fun onConfirm(text: String)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PopDialogLayoutBinding {
        return PopDialogLayoutBinding.inflate(inflater, container, false)
    }
}
