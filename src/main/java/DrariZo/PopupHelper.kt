/*
 * Wraps a focusable PopupWindow that closes on an outside touch, inflated from a layout id, and
 * holds its Context only weakly. Each show method does nothing while the popup is already showing.
 * The drop-down variants first call adjustHeight so that a full-height popup fits below its
 * anchor. dimBackground lowers the host Activity window's alpha to 0.4, and onDismiss, registered
 * at construction, sets it back to 1. Both window changes are skipped when the context is not an
 * Activity or has been collected.
 */
package DrariZo

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import java.lang.ref.WeakReference

class PopupHelper(
    context: Context,
    width: Int,
    height: Int,
    layoutId: Int
) : ValueAnimator.AnimatorUpdateListener, PopupWindow.OnDismissListener {

    @JvmField
    val contextRef: WeakReference<Context> = WeakReference(context)

    @JvmField
    val contentView: View =
        LayoutInflater.from(context).inflate(layoutId, null)

    @JvmField
    val popupWindow: PopupWindow =
        PopupWindow(contentView, width, height).apply {
            isFocusable = true
            isOutsideTouchable = true
            // Every dismissal, whether from dismiss() or from an outside touch, reaches onDismiss
            // through this listener.
            setOnDismissListener(this@PopupHelper)
        }

    override fun onAnimationUpdate(animation: ValueAnimator) { }

    override fun onDismiss() {
        try {
            val ctx = contextRef.get() as? Activity
            if (ctx != null) {
                val lp = ctx.window.attributes
                lp.alpha = 1f
                ctx.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                ctx.window.attributes = lp
            }
        } catch (_: Exception) { }
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun adjustHeight(view: View) {
        // available height on Android 7.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            popupWindow.height == ViewGroup.LayoutParams.MATCH_PARENT
        ) {
            val rect = Rect()
            val parent = view
            parent.getGlobalVisibleRect(rect)
            val screenHeight = view.resources.displayMetrics.heightPixels
            // For example, a 2000 px screen with the anchor's bottom at 600 gives a 1400 px popup
            // that reaches down to the screen edge.
            popupWindow.height = screenHeight - rect.bottom
        }
    }

    fun getContext(): Context? = contextRef.get()

    fun getPopupWindow(): PopupWindow = popupWindow

    fun getContentView(): View = contentView

    fun dimBackground() {
        try {
            val ctx = contextRef.get() as? Activity
            if (ctx != null) {
                val lp = ctx.window.attributes
                lp.alpha = 0.4f
                ctx.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                ctx.window.attributes = lp
            }
        } catch (_: Exception) { }
    }

    fun showAtTop(v: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            // Clears any background before showing; the drop-down methods keep whatever background
            // is set.
            popupWindow.setBackgroundDrawable(null)
            popupWindow.showAtLocation(v, Gravity.TOP or Gravity.CENTER_HORIZONTAL, x, y)
        }
    }

    fun showAtCenter(v: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            popupWindow.setBackgroundDrawable(null)
            popupWindow.showAtLocation(v, Gravity.CENTER, x, y)
        }
    }

    fun showBelow(v: View) {
        if (!popupWindow.isShowing) {
            adjustHeight(v)
            popupWindow.showAsDropDown(v)
        }
    }

    fun showBelowWithOffset(v: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            adjustHeight(v)
            popupWindow.showAsDropDown(v, x, y)
        }
    }
}
