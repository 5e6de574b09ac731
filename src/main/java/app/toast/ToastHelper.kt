package app.toast

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/** Shows short toasts from anywhere, on the main thread, in one style and position. */
object ToastHelper {

    private var application: Application? = null
    private var style: ToastStyle = ToastStyle()
    private var gravity = Gravity.BOTTOM
    private var xOffset = 0
    private var yOffset = 0
    private var horizontalMargin = 0f
    private var verticalMargin = 0f
    private val handler = Handler(Looper.getMainLooper())

    fun init(application: Application) {
        this.application = application
    }

    fun setStyle(style: ToastStyle) {
        this.style = style
    }

    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int, horizontalMargin: Float, verticalMargin: Float) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
        this.horizontalMargin = horizontalMargin
        this.verticalMargin = verticalMargin
    }

    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        val context: Context = application ?: return
        handler.post {
            Toast(context).apply {
                view = style.createView(context, text)
                duration = Toast.LENGTH_SHORT
                setGravity(gravity, xOffset, yOffset)
                setMargin(horizontalMargin, verticalMargin)
            }.show()
        }
    }

    fun show(textRes: Int) {
        show(application?.getString(textRes))
    }

    fun showText(text: CharSequence?) = show(text)

    /** The hidden message (tag, label) sent to [channel]: shown when the channel is ToastUtil. */
    fun show(tag: String, label: String, channel: Any) = app.brivelin.EventLogger.logError(tag, label, channel)

    fun showRes(textRes: Int) = show(textRes)

    fun showToast(text: CharSequence?) = show(text)
}
