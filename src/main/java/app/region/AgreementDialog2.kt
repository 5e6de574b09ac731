/*
 * Shows a dialog pinned to the bottom of the screen that cannot be dismissed by the user, with two
 * tappable phrases in its message and agree and refuse buttons. initViews builds a SpannableString
 * from a resource string, puts a clickable ColorSpan over the first occurrence of each link
 * phrase, and gives it to the text view with LinkMovementMethod so that taps reach the spans. The
 * fragment is the click listener for both buttons. Each button disables itself, runs its own
 * handler and then dismisses with state loss allowed.
 */
package app.region

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ad.view.ColorSpan
import DrateBex.createScaleDownAnimator
import app.splash.BaseViewModelFragment
import app.text.StringDecoder
import app.ui.binding.AgreementBinding
import com.app.mobile.ui.core.R
import neo.android.ctscroge.tjb.R as AppR

/**
 * 协议弹框
 *
 * 功能说明：
 * 1. 显示带协议/隐私链接的提示文本，链接可点击
 * 2. 提供同意/拒绝按钮
 *
 */
class AgreementDialog2 : BaseViewModelFragment<AgreementBinding>(), View.OnClickListener {

    override fun getWindowWidth(): Int = resources.getDimension(R.dimen.GppGppp8439).toInt()
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getGravity(): Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    override fun getYOffset(): Int = resources.getDimension(R.dimen.Jggggg758J1).toInt()
    override fun initViews() {
        // Outside taps and the back key are both blocked, so the dialog closes only through one of
        // the two buttons.
        setCancelableOnTouchOutside(false)
        isCancelable = false



        // 配置带链接的SpannableString
        val str = SpannableString(getString(AppR.string.A452iAi9iii))
        // 添加协议点击事件
        val agreementText = getString(AppR.string.ChC818hh3hh)
        // indexOf returns the first match, so only the first occurrence gets a span. If the phrase
        // is not in the message, no link is added.
        if (str.contains(agreementText)) {
            val agreementSpan = object : ColorSpan(Color.parseColor(StringDecoder.decode("", ""))) {
                override fun onClick(widget: View) {
                    showInfoDialog()
                }
            }
            str.setSpan(
                agreementSpan,
                str.indexOf(agreementText),
                str.indexOf(agreementText) + agreementText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 添加隐私点击事件
        val privacyText = getString(AppR.string.BelteRix)
        // Follows the same steps as the agreement link, but a tap on this span calls
        // showWarningDialog.
        if (str.contains(privacyText)) {
            val privacySpan = object : ColorSpan(Color.parseColor(StringDecoder.decode("", ""))) {
                override fun onClick(widget: View) {
                    showWarningDialog()
                }
            }
            str.setSpan(
                privacySpan,
                str.indexOf(privacyText),
                str.indexOf(privacyText) + privacyText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The text view sends taps to the spans' onClick only when it has LinkMovementMethod. The
        // transparent highlight hides the tint that a tap would otherwise draw over the span.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementText.highlightColor = Color.TRANSPARENT
        binding.agreementText.text = str


        binding.agreeButton.setOnClickListener(this)
        binding.refuseButton.setOnClickListener(this)

        // 同意按钮播放动画
        val buttonArray = arrayOf<View>(binding.agreeButton)
        // The array is spread into the vararg parameter, so the agree button is the only view
        // passed to the animator.
        createScaleDownAnimator(*buttonArray).start()
    }

    override fun onClick(v: View?) {
        when (v) {
            // when compares v against each binding view by equality. A click from any other view
            // does nothing.
            binding.agreeButton -> {
                // Disabling the button first stops a second tap from calling markRunning again
                // before the dismiss takes effect.
                v?.isClickable = false

                    markRunning()
                    // 关闭对话框
                    dismissAllowingStateLoss()
            }

            binding.refuseButton -> {
                v?.isClickable = false
                // 执行拒绝逻辑
                showEmpty()
                // 关闭对话框
                dismissAllowingStateLoss()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AgreementBinding {
        return AgreementBinding.inflate(inflater, container, false)
    }

}
