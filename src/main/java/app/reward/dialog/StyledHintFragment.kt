/*
 * Shows a hint text in an undimmed, top-centred dialog of fixed height, with one keyword set in
 * bold. newInstance stores the content and the keyword in the arguments. initViews reads both
 * back, builds a SpannableString, and puts a bold StyleSpan over the keyword's first match before
 * assigning the text to hintView. If the content is missing, nothing is set and the view keeps its
 * layout text.
 */
package app.reward.dialog

import base.BaseDialogFragment
import PreviewBindings.AdConfig
import SystemInfo.ActivityUtils
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.spToPxFloat
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R

/**
 * 带样式的提示弹窗
 * 用于显示关键词加粗的提示信息
 */
class StyledHintFragment : BaseDialogFragment<AdConfig>() {
    
    companion object {
        /**
         * 创建弹窗实例
         * @param hintContent 提示内容
         * @param hintKey 高亮的关键词
         */
        fun newInstance(hintContent: String, hintKey: String): StyledHintFragment = 
            StyledHintFragment().apply {
                arguments = Bundle().apply { 
                    putString(Strings.decode("", ""), hintContent)
                    putString(Strings.decode("", ""), hintKey)
                }
            }
    }
    
    override fun getScreenName(): String =
        Strings.decode("", "")
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = AdConfig.inflate(inflater, container, false)
    
    /** 弹窗宽度：屏幕宽度减去 70sp 对应的像素 */
    override fun getWindowWidth(): Int =
        (ActivityUtils.getScreenWidth(requireContext()) - 70f.spToPxFloat(requireContext())).toInt()
    
    /**
     * The height comes from the hint_dialog_height dimension, cut to whole pixels.
     */
    override fun getWindowHeight(): Int = resources.getDimension(R.dimen.hint_dialog_height).toInt()
    override fun getGravity(): Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    override fun getDimAmount(): Float = 0f
    
    override fun initViews() {
        val hintKey = arguments?.getString(Strings.decode("", ""))
        val content = arguments?.getString(Strings.decode("", ""))
        
        content?.let {
            // 创建带样式的文本
            val spannable = SpannableString(it).apply {
                hintKey?.let { key ->
                    val startIndex = content.indexOf(key)
                    // 关键词的结束位置
                    val endIndex = startIndex + key.length
                    // 将关键词设置为加粗样式（内容中没有关键词时不加粗）
                    if (startIndex >= 0) setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            
            binding.hintView.apply {
                text = spannable
            }
        }
    }
}
