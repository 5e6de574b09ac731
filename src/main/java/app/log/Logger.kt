package app.log

import android.util.Log
import app.debug.DebugLogger

/** The app's logger: plain and tagged log calls handed to the planted DebugLogger trees. */
object Logger {

    fun withTag(tag: String) = Tagged(tag)

    @JvmStatic fun log(message: Any?) = write(Log.DEBUG, null, message)

    @JvmStatic fun debug(message: Any?) = write(Log.DEBUG, null, message)

    @JvmStatic fun d(message: Any?) = write(Log.DEBUG, null, message)

    @JvmStatic fun i(message: Any?) = write(Log.INFO, null, message)

    @JvmStatic fun w(message: Any?) = write(Log.WARN, null, message)

    @JvmStatic fun e(message: Any?) = write(Log.ERROR, null, message)

    fun logError(t: Throwable) = write(Log.ERROR, null, t)

    fun error(t: Throwable, message: String) = DebugLogger.log(Log.ERROR, null, message, t)

    fun error(tag: String, message: String, t: Throwable) = DebugLogger.log(Log.ERROR, tag, message, t)

    private fun write(priority: Int, tag: String?, message: Any?) {
        if (message is Throwable) DebugLogger.log(priority, tag, message.toString(), message)
        else DebugLogger.log(priority, tag, message.toString(), null)
    }

    /** A logger bound to one tag. */
    class Tagged(private val tag: String) {
        fun log(message: Any?) = write(Log.DEBUG, tag, message)
        fun debug(message: Any?) = write(Log.DEBUG, tag, message)
        fun d(message: Any?) = write(Log.DEBUG, tag, message)
        fun info(vararg message: Any?) = write(Log.INFO, tag, message.joinToString(" "))
        fun i(message: Any?) = write(Log.INFO, tag, message)
        fun warn(message: Any?) = write(Log.WARN, tag, message)
        fun w(message: Any?) = write(Log.WARN, tag, message)
        fun e(message: Any?) = write(Log.ERROR, tag, message)
        fun send(message: Any?) = write(Log.INFO, tag, message)
    }
}
