package reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import DrariZo.ActivityTracker
import base.BaseDialogFragment
import databinding.DialogExitTipBinding

/** A tip with an icon, a title, a message and one button, shown over the current activity (the main screen's exit tip). */
class TipDialog : BaseDialogFragment<DialogExitTipBinding>() {
    private var iconRes = 0
    private var titleRes = 0
    private var messageRes = 0
    private var buttonRes = 0
    private var onButton: ((TipDialog) -> Unit)? = null

    override fun getScreenName(): String = javaClass.simpleName

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogExitTipBinding.inflate(inflater, container, false)

    override fun initViews() {
        if (iconRes != 0) binding.tipIcon.setImageResource(iconRes)
        if (titleRes != 0) binding.tipTitle.setText(titleRes)
        if (messageRes != 0) binding.tipMessage.setText(messageRes)
        if (buttonRes != 0) binding.tipButton.setText(buttonRes)
        binding.tipButton.setOnClickListener {
            onButton?.invoke(this)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun show(iconRes: Int, titleRes: Int, messageRes: Int, buttonRes: Int, onButton: (TipDialog) -> Unit) {
            val activity = ActivityTracker.getInstanceHolder().currentActivity as? FragmentActivity ?: return
            TipDialog().apply {
                this.iconRes = iconRes
                this.titleRes = titleRes
                this.messageRes = messageRes
                this.buttonRes = buttonRes
                this.onButton = onButton
            }.show(activity.supportFragmentManager, TipDialog::class.java.name)
        }
    }
}
