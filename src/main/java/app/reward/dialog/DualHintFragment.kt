/*
 * Shows a title and a detail text in an undimmed dialog pinned to the top centre of the screen.
 * newInstance puts both strings into the arguments, and initViews reads each one back under the
 * key from the matching Strings.decode call. It then fills titleView and contentView, and skips
 * any value that is absent.
 */
package app.reward.dialog

import base.BaseDialogFragment
import PreviewBindings.RuleSet
import SystemInfo.ActivityUtils
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.spToPxFloat
import app.text.StringDecoder as Strings

/**
 * 标题加内容的提示弹窗
 */
class DualHintFragment : BaseDialogFragment<RuleSet>() {
    
    companion object {
        /**
         * 创建弹窗实例
         * @param hintTitle 标题
         * @param hintContent 详细内容
         */
        fun newInstance(hintTitle: String, hintContent: String) = 
            DualHintFragment().apply {
                arguments = Bundle().apply { 
                    putString(Strings.decode("", ""), hintTitle)
                    putString(Strings.decode("", ""), hintContent)
                }
            }
    }
    
    override fun getScreenName(): String =
        Strings.decode("", "")
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = RuleSet.inflate(inflater, container, false)
    
    /** 弹窗宽度：屏幕宽度减去 70sp 对应的像素 */
    override fun getWindowWidth(): Int =
        (ActivityUtils.onResumeRefresh(requireContext()) - 70f.spToPxFloat(requireContext())).toInt()
    
    override fun getGravity(): Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    /**
     * A zero dim amount leaves the content behind the dialog undarkened.
     */
    override fun getDimAmount(): Float = 0f
    
    override fun initViews() {
        // 设置标题
        arguments?.getString(Strings.decode("", ""))?.let { binding.titleView.text = it }
        
        // 设置详细内容
        arguments?.getString(Strings.decode("", ""))?.let { binding.contentView.text = it }
    }
}
