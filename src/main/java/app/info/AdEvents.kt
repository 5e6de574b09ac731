package app.info

/** Channel token of the ad screens' messages; its [ToastUtil] shows them. */
object AdEvents {
    val ToastUtil: app.info.ToastUtil get() = app.info.ToastUtil

    /** The toast channel under the name the withdraw page sends on. */
    val TOAST: app.info.ToastUtil get() = app.info.ToastUtil

    /** The channel of an ad that did not play to its end: what is sent to it is logged. */
    object AdNoCompleted
}
