/*
 * Shows a two-button confirmation dialog whose optional message travels in the fragment arguments.
 * newInstance stores the hint under a key from Strings.decode, and initViews reads it back through
 * the same call, so the two calls must stay in step.
 */
package app.reward.dialog

import base.BaseDialogFragment
import PreviewBindings.RuleState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.text.StringDecoder as Strings

/**
 * 确认弹窗
 * 用于确认用户操作
 */
class ConfirmDialogFragment : BaseDialogFragment<RuleState>() {
    
    /** 确认回调 */
    var onConfirm: () -> Unit = {}
    
    companion object {
        /**
         * 创建弹窗实例
         * @param hint 确认消息
         */
        fun newInstance(hint: String? = null): ConfirmDialogFragment = 
            ConfirmDialogFragment().apply { 
                arguments = Bundle().apply {
                    // A null hint is stored as is; initViews then skips the assignment, and the
                    // message view keeps its layout text.
                    putString(Strings.decode("", ""), hint)
                }
            }
    }
    
    override fun getScreenName(): String =
        Strings.decode("", "")
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = RuleState.inflate(inflater, container, false)
    
    override fun initViews() {
        // 显示确认消息
        arguments?.getString(Strings.decode("", ""))?.let { binding.messageView.text = it }
        
        with(binding) {
            // 取消按钮
            cancelButton.setOnClickListener { dismiss() }
            
            // 确认按钮
            confirmButton.setOnClickListener { onConfirm.invoke() }
        }
    }
}
