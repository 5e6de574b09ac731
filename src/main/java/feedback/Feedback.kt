package feedback

import app.info.AppInfo
import app.toast.ToastHelper

/** Tells the user of a refused action: [message] is shown as a toast on behalf of [source]. */
fun reportError(message: String, key: String, source: AppInfo) {
    ToastHelper.show(message)
}
