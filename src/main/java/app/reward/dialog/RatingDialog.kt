/*
 * Shows a confirmation dialog that can't be cancelled. It takes the current wallet amount, passes
 * it with TaskManagerImpl through ActivityCallback.scale, and displays the result as a number, a
 * progress bar and formatted text. newInstance stores a task position in the arguments. The caller
 * sets onConfirm, which runs only after the confirm button has dismissed the dialog.
 */
package app.reward.dialog

import base.BaseDialogFragment
import PreviewBindings.RatingDialogBinding
import app.screen.ScreenHelper
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import app.wallet.WalletManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class RatingDialog : BaseDialogFragment<RatingDialogBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(taskPosition: String = StringDecoder.decode("", "")): RatingDialog {
            val fragment = RatingDialog()
            val args = Bundle()
            // The argument Bundle keeps taskPosition with the fragment when the fragment is
            // recreated.
            args.putString(StringDecoder.decode("", ""), taskPosition)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun getScreenName(): String =
        StringDecoder.decode("", "")
    var onConfirm: () -> Unit = {}

    override fun initViews() {
        // Outside touches and the back press are both disabled, so only the two buttons close the
        // dialog.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        // The amount is read once from amountFlow.value during view setup, so later wallet changes
        // don't update the dialog.
        val balance = ActivityCallback.scale(TaskManagerImpl, WalletManager.amountFlow.value)

        binding.ratingValue.setText(balance.toString())
        // Progress is one fifth of the value, truncated, so 42 gives 8.
        binding.ratingBar.setProgress((balance / 5).toInt())

        binding.ratingText.setText(String.format(StringDecoder.decode("", ""), balance))

        binding.cancelButton.setOnClickListener(::onCancelClick)
        binding.confirmButton.setOnClickListener(::onConfirmClick)
    }

    override fun getWindowHeight(): Int =
        -1

    fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * The dialog is dismissed before onConfirm runs, and allowing state loss lets the click still
     * work after state has been saved.
     */
    fun onConfirmClick(view: View) {
        dismissAllowingStateLoss()
        onConfirm()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RatingDialogBinding {
        return RatingDialogBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the keep-screen-on flag is set again each time the
        // activity returns.
        ScreenHelper.setKeepScreenOn(requireActivity(), true)
    }
}
