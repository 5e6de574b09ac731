// Stand-in for the GuideView library (com.binioter.guideview, served by no registry here): the members the app
// calls. The guide is a dimmed overlay over the activity (or a given
// parent) holding each component's view; a touch on it dismisses it unless that was turned off.
package com.binioter.guideview

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** What a guide shows beside its targets: the app implements it. */
interface Component {
    fun getView(inflater: LayoutInflater): View
    fun getAnchor(): Int
    fun getFitPosition(): Int
    fun getXOffset(): Int
    fun getYOffset(): Int
}

open class GuideBuilder {

    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }

    internal val targets = mutableListOf<View>()
    internal val components = mutableListOf<Component>()
    internal var alpha = 150
    internal var corner = 0
    internal var padding = 0
    internal var dismissOnTouch = true
    internal var overlayTarget = false
    internal var listener: OnVisibilityChangedListener? = null

    /** The views the guide points at. */
    fun setTargetView(vararg views: View?) = apply { targets += views.filterNotNull() }

    /** The overlay's alpha, 0-255. */
    fun setAlpha(alpha: Int) = apply { this.alpha = alpha }

    /** The corner radius of the highlight, in dp. */
    fun setHighTargetCorner(corner: Int) = apply { this.corner = corner }

    /** The padding of the highlight, in dp. */
    fun setHighTargetPadding(padding: Int) = apply { this.padding = padding }

    /** Whether a touch on the overlay dismisses the guide. */
    fun setAutoDismiss(dismissOnTouch: Boolean) = apply { this.dismissOnTouch = dismissOnTouch }

    /** Whether the targets are drawn over the overlay. */
    fun setOverlayTarget(overlayTarget: Boolean) = apply { this.overlayTarget = overlayTarget }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener) = apply { this.listener = listener }

    fun addComponent(component: Component) = apply { components += component }

    fun createGuide(): Guide = Guide(this)
}

class Guide internal constructor(private val builder: GuideBuilder) {

    private var overlay: FrameLayout? = null

    fun show(activity: Activity) = show(activity, null)

    fun show(activity: Activity, parent: ViewGroup?) {
        if (overlay != null) return
        val host = parent ?: activity.window.decorView as ViewGroup
        val layer = FrameLayout(activity)
        layer.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0))
        val inflater = LayoutInflater.from(activity)
        builder.components.forEach { component ->
            val view = component.getView(inflater)
            view.translationX = component.getXOffset() * activity.resources.displayMetrics.density
            view.translationY = component.getYOffset() * activity.resources.displayMetrics.density
            layer.addView(view)
        }
        layer.isClickable = true
        layer.setOnClickListener { if (builder.dismissOnTouch) dismiss() }
        host.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = layer
        builder.listener?.onShown()
    }

    /** Dismisses the guide. */
    fun dismiss() {
        val layer = overlay ?: return
        (layer.parent as? ViewGroup)?.removeView(layer)
        overlay = null
        builder.listener?.onDismiss()
    }
}
