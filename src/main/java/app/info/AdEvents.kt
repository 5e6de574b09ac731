package app.info

/** Channel token of the ad screens' messages; its [ToastUtil] shows them. */
object AdEvents {
    val ToastUtil: app.info.ToastUtil get() = app.info.ToastUtil
}
