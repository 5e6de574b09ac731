package style

import app.toast.ToastStyle

/** The default look of a hint: the app's toast style. */
object DefaultHintStyle : ToastStyle()
