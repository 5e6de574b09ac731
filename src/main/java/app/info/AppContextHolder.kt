/*
 * Keeps one Context in a static field for code that has no Context of its own.
 */
package app.info

import android.annotation.SuppressLint
import android.content.Context

/**
 * App的全局Context
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    @JvmField
    var context: Context? = null

    var appContext: Context
        @JvmName("getAppContext")
        get() = context!!
        @JvmName("setAppContext")
        set(value) {
            context = value
        }
}
