/*
 * Shows a text field filled in from text, with cancel and confirm buttons that each close the
 * dialog and run the matching callback. Both callbacks do nothing until a caller assigns them.
 */
package app.reward.dialog

import base.BaseDialogFragment
import PreviewBindings.TextInputDialogBinding
import app.text.StringDecoder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class TextInputDialog : BaseDialogFragment<TextInputDialogBinding>() {
    override fun getScreenName(): String =
        StringDecoder.decode("", "")
    var onConfirm: () -> Unit = {}
    var onCancel: () -> Unit = {}
    /**
     * This is copied into the input only in initViews, so it must be set before the views are
     * created.
     */
    var text: String = ""

    override fun initViews() {
        binding.textInput.setText(text)
        binding.cancelButton.setOnClickListener(::onCancelClick)
        binding.confirmButton.setOnClickListener(::onConfirmClick)
    }

    fun onCancelClick(view: View) {
        dismiss()
        onCancel()
    }

    /**
     * onConfirm runs while the dialog is still showing, whereas cancel dismisses first and then
     * calls onCancel.
     */
    fun onConfirmClick(view: View) {
        onConfirm()
        dismiss()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TextInputDialogBinding {
        return TextInputDialogBinding.inflate(inflater, container, false)
    }
}
