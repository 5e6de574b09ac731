/*
 * Shows a dialog that neither back press nor outside touches can cancel, with show and dismiss
 * helpers that check isAdded first, so a repeated call does nothing.
 */
package app.reward.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.text.StringDecoder as Strings
import base.BaseDialogFragment as BaseDialog
import databinding.DialogCoinBinding

class CoinDialog : BaseDialog<DialogCoinBinding>() {
    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        setCancelable(false)
    }

    fun dismissIfAdded() {
        if (this.isAdded) {
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Showing an already-added fragment throws IllegalStateException, which this check avoids.
     */
    fun showIfNotAdded(fm: FragmentManager) {
        if (!this.isAdded) {
            this.show(fm, Strings.decode("", ""))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogCoinBinding {
        return DialogCoinBinding.inflate(inflater, container, false)
    }
}
