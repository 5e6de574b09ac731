/*
 * Button whose background is the AdProviderRegistry drawable, which is given the button's state as
 * an integer code and is started or stopped for loading. Code 1 is set when the button is enabled
 * and on touch release, 2 for any other touch while enabled, and 3 when disabled. Disabling,
 * detaching from the window or hiding the button stops the loader, so startLoading must be called
 * again afterwards.
 */
package app.ad.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton

class LoadingButton : AppCompatButton {
    private var loader =
        AdProviderRegistry()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        background = loader
        val state = if (isEnabled) 1 else 3
        loader.setState(state)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    fun startLoading() {
        loader.start()
    }

    fun stopLoading() {
        loader.stop()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled) {
            // ACTION_DOWN, ACTION_MOVE and ACTION_CANCEL all map to 2 here; only ACTION_UP returns
            // to 1.
            val state = if (event?.action == MotionEvent.ACTION_UP) 1 else 2
            loader.setState(state)
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // may be called from the super constructor before the field is set
        loader ?: return
        if (enabled) {
            loader.setState(1)
        } else {
            loader.setState(3)
            loader.stop()
        }
    }

    override fun onDetachedFromWindow() {
        loader.stop()
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        loader ?: return
        // Only INVISIBLE or GONE stop it, and becoming VISIBLE again does not restart it.
        if (loader.isRunning() && (visibility == View.INVISIBLE || visibility == View.GONE)) {
            loader.stop()
        }
    }
}
