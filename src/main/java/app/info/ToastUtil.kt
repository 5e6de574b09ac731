package app.info

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.app.mobile.ui.core.R
import app.toast.ToastHelper
import app.toast.ToastStyle
import app.widget.ToastType
import app.brivelin.EventLogger
import app.text.StringDecoder

object ToastUtil {

    val instance: ToastUtil get() = this

    val appContext: Context? get() = AppContextHolder.appContext

    fun showToast(text: String?) = showText(text)
    /** Shows the hidden message (tag, label) in the given [style]. */
    fun showToast(tag: String, label: String, style: Any) = showText(StringDecoder.decode(tag, label))

    fun showMessage(tag: String, label: String, style: Any) = showToast(tag, label, style)

    fun onEvent(tag: String, label: String, channel: Any) = EventLogger.logError(tag, label, channel)

    fun show(context: Context?, cfgId: String) = showText(cfgId)

    init {
        ToastHelper.setStyle(ToastStyle())
        ToastHelper.setGravity(
            Gravity.TOP,
            0,
            AppContextHolder.appContext.resources.getDimension(R.dimen.KiiKii815i0).toInt(),
            0f,
            0f,
        )
    }

    /**
     * 显示Toast消息
     *
     * @param textRes 消息的资源ID
     */
    fun showTextRes(textRes: Int) {
        ToastHelper.showRes(textRes)
    }

    /**
     * 显示Toast消息
     *
     * @param text 消息的字符串内容
     */
    fun showText(text: String?) {
        ToastHelper.showText(text)
    }

    /** Shows [text]; [key] names the message, [type] its kind. */
    fun show(text: String?, key: String, type: ToastType) {
        ToastHelper.showText(text)
    }

    /** Shows the hidden message [tag]/[label]; [type] names its kind. */
    fun showToast(tag: String, label: String, type: ToastType) {
        ToastHelper.showText(app.text.StringDecoder.decode(tag, label))
    }

    /** Shows the hidden message [tag]/[label] on the given [channel]. */
    fun show(tag: String?, label: String, channel: Any) {
        ToastHelper.showText(app.text.StringDecoder.decode(tag.orEmpty(), label))
    }

    fun showCustomView(context: Context, layoutId: Int) {
        Toast(context).apply {
            view = LayoutInflater.from(context).inflate(layoutId, null)
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
