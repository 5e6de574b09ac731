package app.toast

/** The default look of a toast, passed where a message names its style. */
object DefaultToastStyle
