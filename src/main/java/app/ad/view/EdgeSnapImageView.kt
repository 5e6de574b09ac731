/*
 * Image view the user can drag around inside its parent, which slides to the nearer side edge when
 * released. A down event records the raw touch point and the parent's size, and stops the parent
 * from intercepting the gesture. Each move shifts the view by the change since the last event,
 * clamps it to the parent, then resets the reference point. On up, a view not resting at a side is
 * animated over 500 ms to the left or right edge. Which edge it goes to depends on the half the
 * finger was in.
 */
package app.ad.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView

import app.text.StringDecoder as Strings

import kotlin.math.sqrt

class EdgeSnapImageView : AppCompatImageView {
    @JvmField
    var parentHeight: Int = 0
    @JvmField
    var parentWidth: Int = 0
    @JvmField
    var dragging: Boolean = false
    @JvmField
    var downX: Int = 0
    @JvmField
    var downY: Int = 0

    /**
     * True only when not dragging and x is exactly 0 or exactly parentWidth - width; with a parent
     * of 1080 and a view of 200, that means x is 0 or 880. The float compares are exact, so a view
     * part-way through a snap counts as not at an edge.
     */
    val isAtEdge: Boolean
        get() = !dragging && (x == 0f || x == (parentWidth - width).toFloat())

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * rawX is a screen coordinate compared with half the parent width. With parentWidth 1080, a
     * rawX of 540 or more goes right and anything less goes left. The right snap animates by the
     * offset toX - x; the left snap runs an ObjectAnimator from the current x to 0.
     */
    fun snapToEdge(rawX: Int) {
        if (rawX >= parentWidth / 2) {
            val toX = parentWidth - width.toFloat()
            animate()
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(toX - this.x)
                    .start()
        } else {
            val a = ObjectAnimator.ofFloat(this, Strings.decode("", ""), this.x, 0f)
            a.interpolator = DecelerateInterpolator()
            a.duration = 500
            a.start()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()

            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    isPressed = true
                    dragging = false

                    // Keeps the parent from intercepting the following move and up events, so this
                    // view receives the whole drag.
                    parent.requestDisallowInterceptTouchEvent(true)

                    downX = x
                    downY = y

                    parent?.let {
                        parentHeight = (parent as ViewGroup).height
                        parentWidth = (parent as ViewGroup).width
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // 父布局尺寸有效时才允许拖动
                    dragging = !(parentHeight <= 0.2f || parentWidth <= 0.2f)

                    if (dragging) {
                        // Distance from the last reference point: a move 3 px right and 4 px down
                        // gives 5, and an event at the same raw point gives 0.
                        val vy = y - downY
                        val vx = x - downX
                        val length = sqrt((vy * vy + vx * vx).toDouble()).toInt()

                        // 移动距离为 0，说明不是真的移动
                        if (length == 0) {
                            dragging = false
                        }
                    }

                    if (dragging) {
                        // Adds the finger's change since the previous event, so x 100 plus a 15 px
                        // move gives 115. The result is then clamped to 0..parentWidth - width and
                        // 0..parentHeight - height.
                        var newX = this.x + (x - downX)
                        var newY = this.y + (y - downY)

                        if (newX < 0f) {
                            newX = 0f
                        } else if (newX > parentWidth - width) {
                            newX = (parentWidth - width).toFloat()
                        }

                        if (newY < 0f) {
                            newY = 0f
                        } else if (newY > parentHeight - height) {
                            newY = (parentHeight - height).toFloat()
                        }

                        this.x = newX
                        this.y = newY

                        // Resetting the reference makes the next move relative to this event
                        // rather than the down point; without it the deltas would add up again on
                        // every move.
                        downX = x
                        downY = y
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Only a view left away from the sides snaps; one already at an edge is left
                    // to the default handling through the return below.
                    if (!isAtEdge) {
                        isPressed = false
                        snapToEdge(x)
                    }
                }
            }
        }

        // Consumes the event whenever the view is away from an edge or being dragged; at rest on
        // an edge it falls back to the default handling, so clicks can fire.
        return !isAtEdge || super.onTouchEvent(event)
    }
}
