package admanager

import app.envcheck.AdPolicy

/** The ad switches the main screen reads: ads on, the alternative (extended) layout, the day's ad limit reached. */
object AdManager {
    val instance: AdManager get() = this

    val config = Config()

    class Config {
        val isAdEnabled: Boolean get() = AdPolicy.isEnabled()
        val isAltOption: Boolean get() = AdPolicy.isExtended()
        var isOverAdLimit: Boolean = false
    }
}
