package app.info

import app.widget.ToastType

/** The kinds of the wallet pages' error toasts (ToastUtil.showToast's third argument). */
object ErrorHandler {
    /** A failed ad or withdrawal on the wallet widget page. */
    val W_CODE_WIDGET = ToastType.FAILURE
}
