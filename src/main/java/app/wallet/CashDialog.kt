/*
 * Shows a full-screen dialog with a cash amount that the user cannot dismiss except through its
 * confirm button. newInstance stores the amount in the fragment arguments, and initViews reads it
 * back, refreshes an ad slot and plays a scale-and-fade entrance on the glow view. The companion's
 * static helpers receive the dialog instance and act on its binding views. A confirm click
 * dismisses the dialog and then either adds weekly calendar events on the IO dispatcher or asks
 * for calendar permission and logs the denial.
 */
package app.wallet

import PreviewBindings.PickerItem
import app.screen.ScreenHelper
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import app.ads2.AdSlotManager
import base.BaseDialogFragment
import app.events.EventReporter
import app.text.StringDecoder as Strings
import calendar.CalendarHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CashDialog : BaseDialogFragment<PickerItem>() {
    /**
     * Holds a decoded default until initViews replaces it with the argument value.
     */
    private var cashAmount: String = Strings.decode("", "")

    companion object {
        fun newInstance(cashNum: String?): CashDialog {
            val dialog = CashDialog()
            val args = Bundle()
            // Putting the amount in the arguments lets it survive fragment recreation; a null
            // cashNum is stored as is and handled by the fallback in initViews.
            args.putString(Strings.decode("", ""), cashNum)
            dialog.arguments = args
            return dialog
        }

        // 脉冲动画
        private fun applyPulseScale(dialog: CashDialog, animation: ValueAnimator) {
            // The cast holds because the animators feeding these helpers are built with ofFloat;
            // setting both axes keeps the scaling uniform.
            val scale = animation.animatedValue as Float
            dialog.binding.confirmButton.scaleX = scale
            dialog.binding.confirmButton.scaleY = scale
        }

        // 放大渐显动画
        private fun applyFadeScale(dialog: CashDialog, animation: ValueAnimator) {
            // One value drives size and opacity together, so at the start value 0.3 the glow is
            // 30% of full size and 30% opaque.
            val value = animation.animatedValue as Float
            dialog.binding.glowView.scaleX = value
            dialog.binding.glowView.scaleY = value
            dialog.binding.glowView.alpha = value
        }

        private fun onConfirmClick(dialog: CashDialog, v: View) {
            // 关闭弹框
            dialog.dismissAllowingStateLoss()
            if (CalendarHelper.hasCalendarPermissions(dialog.activity)) {
                // 用户已有权限，开始添加日历事件
                GlobalScope.launch(Dispatchers.IO) {
                    // The IO dispatcher keeps the calendar writes off the main thread.
                    CalendarHelper.addWeeklyEvents(dialog.activity, true)
                }
            } else {
                // 权限不足，请求权限
                CalendarHelper.requestCalendarPermissions(dialog.activity)
                EventReporter.tracker.logCalendarDenied(Strings.decode("", ""))
            }
        }
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float {
        // At 0.9 the content behind the dialog is almost fully darkened.
        return 0.9f
    }

    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    override fun initViews() {
        // 启动预加载逻辑
        AdSlotManager.getInstance().refreshAd(2000)
        // If the argument is missing or null, the amount falls back to the decoded default.
        cashAmount = arguments?.getString(Strings.decode("", "")) ?: Strings.decode("", "")
        binding.amountText.text = cashAmount

        // 弹框不可取消
        setCancelableOnTouchOutside(false)
        // Together with the outside-touch setting, this blocks the back button as well, so this
        // code closes the dialog only through the confirm click.
        isCancelable = false

        // 创建呼吸动画：按钮缩放
        val animator = ValueAnimator.ofFloat(1.0f, 0.9f)
        animator.addUpdateListener { animation ->
            applyPulseScale(this, animation)
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE

        // 创建放大淡入动画
        val fadeOutAnim = ValueAnimator.ofFloat(0.3f, 1.0f)
        fadeOutAnim.addUpdateListener { animation ->
            applyFadeScale(this, animation)
        }
        // The overshoot interpolator pushes the value past 1.0 before it settles, so the glow
        // briefly grows beyond full size.
        fadeOutAnim.interpolator = OvershootInterpolator()
        fadeOutAnim.duration = 300 // 300ms内完成
        fadeOutAnim.start()

        binding.confirmButton.setOnClickListener { view ->
            onConfirmClick(this, view)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PickerItem {
        return PickerItem.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        // 屏幕常亮
        ScreenHelper.setKeepScreenOn(requireActivity(), true)
    }
}
