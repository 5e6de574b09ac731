/*
 * Dialog fragment that inflates its own binding and wires its two buttons. Cancel and confirm each
 * only dismiss the dialog, and neither passes a result back.
 */
package app.reward2

import base.BaseDialogFragment
import PreviewBindings.DialogEarningsBinding
import app.text.StringDecoder
import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.jvm.JvmStatic

/**
 * 収益情報を表示するダイアログ
 */
class EarningsDialog : BaseDialogFragment<DialogEarningsBinding>() {

    /**
     * The factory takes no arguments, so every instance starts in the same state.
     */
    companion object {
        @JvmStatic
        fun newInstance(): EarningsDialog = EarningsDialog()
    }

    // スクリーン名
    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    // ビューバインディングの初期化を行う
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogEarningsBinding {
        // Passing false for attach leaves the fragment to place the root view in the container.
        return DialogEarningsBinding.inflate(inflater, container, false)
    }

    // リスナーの初期化を行う
    override fun initViews() {
        // キャンセルボタン押下
        binding.cancelButton.setOnClickListener {
            // ダイアログを閉じる
            dismiss()
        }

        // 確定ボタン押下
        binding.confirmButton.setOnClickListener {
            // ダイアログを閉じる
            dismiss()
        }
    }
}
