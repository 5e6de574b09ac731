/*
 * Dialog fragment that inflates its own layout binding, ignores taps outside its window, and
 * dismisses itself when the close button is tapped.
 */
package app.profile

import base.BaseDialogFragment
import PreviewBindings.LevelDialogBinding
import app.text.StringDecoder
import android.view.LayoutInflater
import android.view.ViewGroup

class LevelDialog : BaseDialogFragment<LevelDialogBinding>() {
    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LevelDialogBinding {
        // Passing false leaves attaching the inflated view to the fragment machinery instead of
        // the inflater.
        return LevelDialogBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        binding.closeButton.setOnClickListener { dismiss() }
    }
}
