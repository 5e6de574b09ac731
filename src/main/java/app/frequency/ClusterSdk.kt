/*
 * Single entry point that forwards setup and strategy calls to AppConductProxy, and registers or
 * looks up loaders in the ad provider registry by integer platform id. Call init before
 * setStrategy so the proxy has its application and config.
 */
package app.frequency

import android.app.Application
import BelteRix.AdWorkshopRegistry as AdProviderRegistry
import BelteRix.BaseAdLoader
import app.startup.StartupInitializer

object ClusterSdk {
    private var initialized = false

    @JvmStatic
    fun init(application: Application,clusterConfig: ClusterConfig) {
        // Only the first call takes effect; any later call returns at once, so a different config
        // passed later is ignored.
        if (initialized) return
        initialized = true
        AppConductProxy.instance.init(application,clusterConfig)
    }

    @JvmStatic
    fun setStrategy(strategy: String) {
        AppConductProxy.instance.setStrategy(strategy)
    }

    fun registerContentWorkshop(platformId: Int, contentWorkshop: StartupInitializer) {
        AdProviderRegistry.addContentWorkshop(platformId, contentWorkshop)
    }

    fun registerAdWorkshop(platformId: Int, adWorkshop: BaseAdLoader) {
        AdProviderRegistry.addAdWorkshop(platformId, adWorkshop)
    }

    fun getAdWorkshop(platformId: Int): BaseAdLoader? {
        return AdProviderRegistry.getAdWorkshop(platformId)
    }
}
