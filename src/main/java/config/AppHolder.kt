package config

import android.app.Application
import app.frequency.AppContextHolder

/** The application the detail gatherer works for. */
object AppHolder {

    @JvmStatic
    fun getApplication(): Application? = AppContextHolder.getContextOrNull() as? Application
}
