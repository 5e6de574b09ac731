/*
 * Shows a dialog pinned to the top centre of the screen that closes itself after a fixed delay. It
 * has no title, no dimming and cannot be cancelled by the user. onCreate configures the window,
 * sets the inflated layout and starts a 3.5-second timer in the process-wide lifecycle scope.
 * onStart then sizes the window and sets its distance from the top edge from dimension resources.
 */
package app.region

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.binding.DialogAutoDismissBinding
import neo.android.ctscroge.tjb.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoDismissDialog(val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.attributes?.windowAnimations = R.style.TopDialogAnimation
        window?.attributes?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        window?.setDimAmount(0f) // 让背景完全透明
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) // 设置窗口外可点击
        // Window features have to be requested before content is added, so this must stay ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false) // 设置点击Dialog外部不消失
        setCancelable(false) // 设置不能取消

        this@AutoDismissDialog.setContentView(DialogAutoDismissBinding.inflate(LayoutInflater.from(context)).root)

        window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))

        // 在协程中延时3.5秒关闭对话框
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            delay(3500) // 延时3.5秒
            // The timer runs in the process scope rather than the dialog's own lifecycle, so the
            // owning activity is checked before dismissing.
            if (!activity.isFinishing && !activity.isDestroyed) { // 确保Activity未销毁
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window?.attributes?.apply {
            // getDimension returns pixels as a float and toInt truncates, so 300.6 becomes 300.
            width = context.resources.getDimension(com.app.mobile.ui.core.R.dimen.dialog_width).toInt()
            height = context.resources.getDimension(com.app.mobile.ui.core.R.dimen.dialog_height).toInt()
            // With TOP gravity, y is the offset down from the top edge of the screen.
            y = context.resources.getDimension(R.dimen.dialog_margin_top).toInt()
        }
    }

}
