/*
 * Shows a full-screen confirmation dialog with a title, a message and confirm, cancel and dismiss
 * buttons. Callers set the public fields, usually through create, before showIn, because initViews
 * copies them into the views. Confirm and cancel run their callback and then dismiss; the dismiss
 * button closes without a callback.
 */
package app.reward.dialog

import base.BaseDialogFragment as BaseBindingDialogFragment
import PreviewBindings.ConfirmDialogBinding2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.info.setGone
import app.info.setVisible
import app.text.StringDecoder as Strings

class ConfirmDialog : BaseBindingDialogFragment<ConfirmDialogBinding2>() {

    var onConfirm: () -> Unit = {}
    var onCancel: () -> Unit = {}
    var title = ""
    var message = ""
    var cancelText = Strings.decode("","")
    var confirmText = Strings.decode("","")

    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT; height below uses the same value.
     */
    override fun getWindowWidth(): Int =
        -1

    override fun getWindowHeight(): Int =
        -1


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConfirmDialogBinding2 {
        return ConfirmDialogBinding2.inflate(inflater, container, false)
    }

    override fun getScreenName(): String =
        TAG

    override fun initViews() {
        // Back presses and outside touches are both disabled, so the user leaves through the
        // buttons.
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        binding.messageView.text = message
        binding.titleView.text = title
        // A blank or whitespace-only title hides the title view, which is what create's default
        // title does.
        if (title.isBlank()) {
            binding.titleView.setGone()
        } else {
            binding.titleView.setVisible()
        }
        binding.confirmButton.text = confirmText
        binding.cancelButton.text = cancelText
        binding.dismissButton.setOnClickListener { this.dismiss() }
        binding.cancelButton.setOnClickListener {
            onCancel.invoke()
            this.dismiss()
        }
        binding.confirmButton.setOnClickListener {
            onConfirm.invoke()
            this.dismiss()
        }
    }

    fun showIn(fm: FragmentManager) {
        show(fm, TAG)
    }

    companion object {
        @JvmField
        val TAG = Strings.decode("","")

        /**
         * Only title, message and the confirm callback are set here; onCancel and both button
         * texts keep their field defaults unless assigned before showIn.
         */
        @JvmStatic
        fun create(
            title: String = "",
            msg: String = "",
            confirm: () -> Unit = {}
        ) = ConfirmDialog().also {
            it.title = title
            it.message = msg
            it.onConfirm = confirm
        }
    }

}
