/*
 * Dialog showing how many of seven daily counts remain. The number is computed from the account's
 * daily count when the views are set up. It has a close button, and its window size comes from
 * dimension resources.
 */
package app.reward.dialog

import base.BaseDialogFragment as BaseBindingDialog
import PreviewBindings.CheckInDay
import app.account.AccountManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.text.StringDecoder

class RemainingCountDialog : BaseBindingDialog<CheckInDay>() {

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CheckInDay = CheckInDay.inflate(inflater, container, false)

    override fun initViews() {
        val total = 7
        // A daily count of 3 shows 4 remaining, and a count above 7 would give a negative number.
        val remaining = total - AccountManager.dailyCount

        binding.remainingText.text =  remaining.toString()
        binding.closeButton.setOnClickListener { view -> onCloseClick(this, view) }
    }

    override fun getWindowHeight(): Int {
        return resources.getDimension(com.app.mobile.ui.core.R.dimen.check_in_dialog_height).toInt()
    }

    override fun getWindowWidth(): Int {
        return resources.getDimension(com.app.mobile.ui.core.R.dimen.dialog_width).toInt()
    }

    companion object {
        /**
         * Dismisses with state loss allowed, so closing still works after the host has saved its
         * state.
         */
        fun onCloseClick(dialog: RemainingCountDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }
    }
}
