/*
 * Keeps a process-wide registry of ad loaders and startup initializers, each keyed by platform id
 * in a concurrent map. Registration keeps the first entry for an id, lookups return null for a
 * missing or null id, and loadAll resets three fixed platforms.
 */
package BelteRix

import app.startup.StartupInitializer
import java.util.concurrent.ConcurrentHashMap

object AdWorkshopRegistry {
    val adWorkshops = ConcurrentHashMap<Int, BaseAdLoader>()
    val contentWorkshops = ConcurrentHashMap<Int, StartupInitializer>()

    fun addContentWorkshop(platformId: Int, contentWorkshop: StartupInitializer) {
        // A later registration for an existing id is ignored rather than replacing the stored
        // initializer.
        if (!contentWorkshops.containsKey(platformId)) {
            contentWorkshops[platformId] = contentWorkshop
        }
    }

    fun addAdWorkshop(platformId: Int, adWorkshop: BaseAdLoader) {
        if (!adWorkshops.containsKey(platformId)) {
            adWorkshops[platformId] = adWorkshop
        }
    }

    /**
     * A platform with no registered loader is skipped by the safe call.
     */
    fun loadAll() {
        // Platforms 1002, 1001 and 1003, in this order.
        adWorkshops.get(1002)?.onReset()
        adWorkshops.get(1001)?.onReset()
        adWorkshops.get(1003)?.onReset()
    }

    fun getContentWorkshop(platformId: Int?): StartupInitializer? {
        // ConcurrentHashMap rejects null keys, so a null id returns before the lookup.
        platformId ?: return null
        return contentWorkshops[platformId]
    }

    fun getAdWorkshop(platformId: Int?): BaseAdLoader? {
        platformId ?: return null
        return adWorkshops[platformId]
    }
}
