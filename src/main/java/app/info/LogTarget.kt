package app.info

/** The log channel of EventLogger: a message sent to it is logged, not shown as a toast. */
object LogTarget
