/*
 * Process-wide holder for the application Context and a ClusterConfig, plus screen-size, dp/px and
 * time helpers built on them. init must run before any helper that calls getContext, which throws
 * on null. When no config is set, the config falls back to one default built lazily from a fresh
 * Builder.
 */
package app.frequency

import android.annotation.SuppressLint
import android.content.Context
import app.time.CalendarUtils
import java.util.Calendar

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    @get:JvmName("context")
    var context: Context? = null
    private var clusterConfig: ClusterConfig? = null
    var config: ClusterConfig
        /**
         * Reads never return null, because an unset config yields the shared default.
         */
        @JvmName("config") get() = clusterConfig ?: getDefaultConfig()
        @JvmName("config") set(value) { clusterConfig = value }
    private val defaultConfigLazy = lazy {
        ClusterConfig.Builder().build()
    }

    fun init(context: Context?) {
        this.context = context
    }

    @JvmStatic
    fun getInstance(): AppContextHolder = this

    fun getContext(): Context {
        return this.context!!
    }

    fun getContextOrNull(): Context? {
        return this.context
    }

    fun getScreenWidth(): Int {
        return getContext().resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return getContext().resources.displayMetrics.heightPixels
    }

    fun getConfig(): ClusterConfig {
        return config ?: getDefaultConfig()
    }

    fun getConfigOrNull(): ClusterConfig? {
        return this.clusterConfig
    }

    fun setConfig(config: ClusterConfig?) {
        this.clusterConfig = config
    }

    fun dpToPx(dp: Float): Float {
        // Adds 0.5 before returning, so 10 dp at density 2 gives 20.5.
        return (dp * getContext().resources.displayMetrics.density + 0.5f)
    }

    fun pxToDp(px: Float): Float {
        return (px / getContext().resources.displayMetrics.density + 0.5f)
    }

    fun getDefaultConfig(): ClusterConfig {
        return defaultConfigLazy.value
    }

    /**
     * Zeroes minute, second and millisecond on the calendar from
     * CalendarUtils.calendarOf(timestamp, 11, 0).
     */
    fun alignToElevenAm(timestamp: Long): Long {
        val calendar = CalendarUtils.calendarOf(timestamp, 11, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

}
