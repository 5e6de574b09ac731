// Stand-in for the GuideView library (com.binioter.guideview, served by no registry here): the members the app
// calls, under the obfuscated names it calls them by. The guide is a dimmed overlay over the activity (or a given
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

    fun setTargetView(view: View) = Ab9b749bbbA(view)

    /** The views the guide points at. */
    fun Ab9b749bbbA(vararg views: View?) = apply { targets += views.filterNotNull() }

    /** The overlay's alpha, 0-255. */
    fun A221Annnn1n(alpha: Int) = apply { this.alpha = alpha }

    /** The corner radius of the highlight, in dp. */
    fun A593qq0qqAq(corner: Int) = apply { this.corner = corner }

    /** The padding of the highlight, in dp. */
    fun A9Akkk287kk(padding: Int) = apply { this.padding = padding }

    /** Whether a touch on the overlay dismisses the guide. */
    fun AAsss953ss(dismissOnTouch: Boolean) = apply { this.dismissOnTouch = dismissOnTouch }

    /** Whether the targets are drawn over the overlay. */
    fun Aa731aaAaa3(overlayTarget: Boolean) = apply { this.overlayTarget = overlayTarget }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener) = apply { this.listener = listener }

    fun addComponent(component: Component) = apply { components += component }

    fun createGuide(): Guide = Guide(this)
}

/** The builder under the obfuscated names the withdraw page calls it by. */
class A214yyyy3Ay_2 : GuideBuilder() {

    interface A214yyyy3Ay_3 : OnVisibilityChangedListener

    /** Sets the listener told when the guide shows and goes. */
    fun AAss1s235ss(listener: A214yyyy3Ay_3) = setOnVisibilityChangedListener(listener)

    /** Adds a component. */
    fun A1uuAuu327u(component: Component) = addComponent(component)

    /** Creates the guide. */
    fun A214yyyy3Ay(): Guide = createGuide()
}

class Guide internal constructor(private val builder: GuideBuilder) {

    /** Shows the guide over the activity. */
    fun AA874hhhhh(activity: Activity) = show(activity)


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
        layer.setOnClickListener { if (builder.dismissOnTouch) A3w806wwwAw() }
        host.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = layer
        builder.listener?.onShown()
    }

    /** Dismisses the guide. */
    fun A3w806wwwAw() {
        val layer = overlay ?: return
        (layer.parent as? ViewGroup)?.removeView(layer)
        overlay = null
        builder.listener?.onDismiss()
    }
}
