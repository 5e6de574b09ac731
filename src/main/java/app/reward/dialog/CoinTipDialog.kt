/*
 * Shows a tip dialog with two buttons: one just closes it, the other opens this app's system
 * details settings through SystemUtils and then closes it.
 */
package app.reward.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.SystemUtils
import app.text.StringDecoder as Strings
import base.BaseDialogFragment as BaseDialog
import databinding.DialogTipBinding

class CoinTipDialog: BaseDialog<DialogTipBinding>() {
    override fun getScreenName(): String = Strings.decode("", "")

    override fun initViews() {
        binding.dismissButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            // Runs before dismiss so the context is taken while the fragment is still attached.
            SystemUtils.openAppDetailsSettings(requireContext())
            dismiss()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTipBinding {
        return DialogTipBinding.inflate(inflater, container, false)
    }
}
