/*
 * Builds a full-screen, non-focusable popup that shows a logo, an optional picture, a title and a
 * description on top of an activity. A companion object keeps at most one live instance, and each
 * new request dismisses the previous one. Callers either use showOnTopActivity, which configures
 * and displays in one step, or call showPopup and then showCurrent to display later. Every display
 * schedules its own dismissal after five seconds on a main-thread handler.
 */
package wallet

import DrariZo.ActivityTracker
import DrariZo.PopupHelper
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.app.mobile.ui.core.R

class WithdrawPopup(context: Context) {
    private val popupHost: PopupHelper = PopupHelper(
        context,
        ViewGroup.LayoutParams.MATCH_PARENT, // width
        ViewGroup.LayoutParams.MATCH_PARENT, // height
        R.layout.B955ooBoo9o // layout yang custom
    )

    /**
     * Each view is looked up in the inflated content view and cast to a non-null type, so a
     * missing id makes construction throw.
     */
    private val rootView: View = popupHost.contentView?.findViewById<View>(R.id.Iy1y547yyIy) as View
    private val logoView: ImageView = popupHost.contentView?.findViewById<ImageView>(R.id.F385ooF3ooo) as ImageView
    private val picView: ImageView = popupHost.contentView?.findViewById<ImageView>(R.id.FhhhhhF4233) as ImageView
    private val titleView: TextView = popupHost.contentView?.findViewById<TextView>(R.id.M20fMf0fff) as TextView
    private val descriptionView: TextView = popupHost.contentView?.findViewById<TextView>(R.id.K878y9yyyKy) as TextView

    private val handler: Handler? = Handler(Looper.getMainLooper())

    init {
        // With neither flag set, the popup takes no key focus and touches outside it do not close
        // it; only dismiss or the timer removes it.
        popupHost.popupWindow?.isFocusable = false
        popupHost.popupWindow?.isOutsideTouchable = false
        popupHost.popupWindow?.animationStyle = R.style.A221Annnn1n
    }

    /**
     * Zero keeps whatever logo the layout already defines.
     */
    fun setLogoResource(logoResId: Int) {
        if (logoResId != 0) {
            logoView.setImageResource(logoResId)
        }
    }

    /**
     * Zero hides the picture view entirely, so the text takes its space.
     */
    fun setPicResource(logoResId: Int) {
        if (logoResId == 0) {
            picView.visibility = View.GONE
        } else {
            picView.setImageResource(logoResId)
        }
    }

    /**
     * The id must name a string resource, because getString throws for unknown ids.
     */
    fun setTitle(titleResId: Int) {
        titleView.text = rootView.context.getString(titleResId)
    }

    fun setDescription(descResId: Int) {
        descriptionView.text = rootView.context.getString(descResId)
    }

    fun setClickListener(listener: View.OnClickListener?) {
        rootView.setOnClickListener(listener)
    }

    fun showIn(activity: Activity) {
        val anchorView = activity.window.decorView

        // The decor view has no window token until it is attached. In that case showing is
        // deferred by 200 ms, and showPopupIfAttached checks again, so the popup is skipped if the
        // view is still unattached or the activity is finishing.
        if (anchorView.windowToken == null) {
            // Decor view not attached yet: retry shortly
            handler?.postDelayed({ showPopupIfAttached(anchorView, activity) }, 200)
        } else {
            popupHost.showAtTop(anchorView, 0, 0)
        }
        // Auto-dismiss after five seconds
        handler?.postDelayed({ dismiss() }, 5000)
    }

    fun showIfReady(anchorView: View, activity: Activity) {
        if (anchorView.windowToken != null && !activity.isFinishing) {
            popupHost.showAtTop(anchorView, 0, 0)
        }
    }

    fun showPopupIfAttached(anchorView: View, activity: Activity) {
        if (anchorView.windowToken != null && !activity.isFinishing) {
            popupHost.showAtTop(anchorView, 0, 0)
        }
    }

    fun dismiss() {
        popupHost.dismiss()
        // This clears every pending callback on the handler, which also drops a deferred show and
        // the auto-dismiss timer.
        handler?.removeCallbacksAndMessages(null)
        releaseInstance()
    }

    companion object {
        /**
         * This is the single shared slot that dismiss clears through releaseInstance.
         */
        private var currentInstance: WithdrawPopup? = null

        fun showOnTopActivity(
            logoResId: Int,
            picResId: Int,
            titleResId: Int,
            descResId: Int,
            listener: View.OnClickListener?
        ) {
            // The target is the activity the tracker reports as current; nothing happens if there
            // is none or it is finishing.
            val activity = ActivityTracker.getInstanceHolder().currentActivity
            if (activity == null || activity.isFinishing) return

            currentInstance?.dismiss()

            val popup = WithdrawPopup(activity)
            currentInstance = popup
            if (popup.popupHost == null) {
                popup.dismiss()
                return
            }
            popup.setClickListener(listener)
            popup.setLogoResource(logoResId)
            popup.setPicResource(picResId)
            popup.setTitle(titleResId)
            popup.setDescription(descResId)
            popup.showIn(activity)
        }

        /**
         * This configures the popup without showing it. Call showCurrent with an activity to
         * display it and start its timer.
         */
        fun showPopup(
            activity: Activity,
            logoResId: Int,
            picResId: Int,
            titleResId: Int,
            descResId: Int,
            listener: View.OnClickListener?
        ) {
            if (activity.isFinishing) return

            currentInstance?.dismiss()

            val popup = WithdrawPopup(activity)
            currentInstance = popup
            if (popup.popupHost == null) {
                popup.dismiss()
                return
            }
            popup.setClickListener(listener)
            popup.setLogoResource(logoResId)
            popup.setPicResource(picResId)
            popup.setTitle(titleResId)
            popup.setDescription(descResId)
        }

        fun showCurrent(activity: Activity) {
            currentInstance?.showIn(activity)
        }

        fun releaseInstance() {
            currentInstance = null
        }
    }
}
