/*
 * Keeps the application and ClusterConfig in AppContextHolder on init; setStrategy passes the
 * strategy to StrategyManager, then starts GatherEntry with that context and the debug flag.
 */
package app.frequency

import android.app.Application
import com.b.w.core.detail.GatherEntry

class AppConductImpl : AppConduct {
    override fun setStrategy(strategy: String) {
        StrategyManager.getInstance().setStrategy(strategy)
        // Needs init to run first, because config!! throws if no config is stored.
        GatherEntry.init(AppContextHolder.context, AppContextHolder.config!!.isDebug)
    }

    override fun init(application: Application, config: ClusterConfig) {
        AppContextHolder.context = application
        AppContextHolder.config = config
        config.checkPanglePluginVersionExistingSwitch?.let {
            GatherEntry.setCheckPanglePluginVersionExistingSwitch(it)
        }
    }
}
