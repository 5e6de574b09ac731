package hints

import app.toast.ToastHelper
import app.toast.ToastStyle

/** Short hints to the user: a toast of the title and message in the given style. */
object Hints {
    fun show(title: CharSequence, message: CharSequence, style: ToastStyle) {
        ToastHelper.setStyle(style)
        ToastHelper.show(listOf(title, message).filter { it.isNotEmpty() }.joinToString("\n"))
    }
}
