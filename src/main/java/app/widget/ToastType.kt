package app.widget

/** The kind of a toast message. */
enum class ToastType { NORMAL, FAILURE, DEFAULT }
