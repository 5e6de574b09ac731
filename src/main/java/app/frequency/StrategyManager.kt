/*
 * Resolves the active ad strategy, an AdConfig2 parsed from a string, preferring one set locally
 * over the remote one read through the global config's privacy config. Parsed strategies are
 * cached in memory, and a locally set string is also stored in preferences so it can be reloaded
 * after a restart. Whenever a strategy is applied, each platform id in its contents gets its
 * registered content workshop initialized unless it already reports init done.
 */
package app.frequency

import app.text.StringDecoder
import CyroTec.AdConfig2
import CyroTec.parse
import app.log.Logger
import BelteRix.AdWorkshopRegistry as AdProviderRegistry
import app.prefs.PrefsHolder as PreferenceStore

class StrategyManager private constructor() {

    companion object {
        /**
         * Synchronized lazy, so concurrent first calls share one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StrategyManager() }

        @JvmStatic
        fun getInstance(): StrategyManager = instanceLazy.value
    }

    private var localStrategy: AdConfig2? = null
    private var remoteStrategy: AdConfig2? = null

    /**
     * A string that doesn't parse leaves the cached strategy and the stored string unchanged and
     * only logs a warning.
     */
    fun setStrategy(strategy: String) {
        // 保存本地策略
        val s = parse(strategy)
        if(s != null) {
            localStrategy = s
            applyPlatforms(s.contents)
            PreferenceStore.get().putString(strategyKey, strategy)
            Logger.withTag(StringDecoder.decode(compressedData = "", key = ""))
                .debug(StringDecoder.decode(compressedData = "", key = "") + strategy)
        } else {
            Logger.withTag(StringDecoder.decode(compressedData = "", key = ""))
                .warn(StringDecoder.decode(compressedData = "", key = ""))
        }
    }

    private val strategyKey = StringDecoder.decode(
        compressedData = "",
        key = ""
    )

    /**
     *  本地策略 优先级 > 远程策略
     */


    fun getStrategy(): AdConfig2? {
        // When defaultStrategy is true, local strategies are skipped and only the remote one is
        // used.
        val globalConfig = AppContextHolder.getConfig()

        // 1. [如果不是默认策略的情况去取本地接口设置的 如果有的话]
        if (!globalConfig.defaultStrategy) {
            // A cached local strategy reruns applyPlatforms on every call, so workshops registered
            // after the first load still get initialized.
            if (localStrategy != null) {
                applyPlatforms(localStrategy?.contents)
                return localStrategy
            }

            val localStr = PreferenceStore.get().getString(strategyKey, "")

            if (!localStr.isNullOrEmpty()) {
                // If the stored string no longer parses, localStrategy becomes null and null is
                // returned here, without trying the remote strategy.
                localStrategy = parse(localStr)
                applyPlatforms(localStrategy?.contents)
                Logger.withTag(StringDecoder.decode(compressedData = "", key = ""))
                    .debug(StringDecoder.decode(compressedData = "", key = "") + localStrategy)
                return localStrategy
            }

        }

        // 2. [如果本地接口设置的没有 那就去取远程的]

        if (remoteStrategy != null) {
            return remoteStrategy
        }

        val remoteStr = AppContextHolder.getConfig().privacyConfig.readStrategy()

        if (!remoteStr.isNullOrEmpty()) {
            remoteStrategy = parse(remoteStr)
            applyPlatforms(remoteStrategy?.contents)
            Logger.withTag(StringDecoder.decode(compressedData = "", key = ""))
                .debug(StringDecoder.decode(compressedData = "", key = "") + remoteStrategy)
            return remoteStrategy
        }
        return null
    }

    private fun applyPlatforms(platformList: List<Int>?) {
        // A null list does nothing; ids with no registered content workshop are logged and
        // skipped.
        val workshops = platformList ?: return

        for (platform in workshops) {
            val sdk = AdProviderRegistry.getContentWorkshop(platform)
            if (sdk == null) {
                Logger.withTag(StringDecoder.decode(compressedData = "", key = ""))
                    .warn(StringDecoder.decode(compressedData = "", key = "") + platform)
                continue
            }
            if (sdk.isInitDone() && sdk.isInitDone()) {
                continue
            }
            Logger.withTag(StringDecoder.decode(compressedData = "", key = ""))
                .warn(StringDecoder.decode(compressedData = "", key = "") + platform)
            AppContextHolder.run {
                // The !! throws when AppContextHolder.context is null, so it must be set before
                // any strategy is applied.
                sdk.init(AppContextHolder.context!!)
            }
        }
    }

    fun getPlatformStrategy(platformCode: Int): String? {
        val contentStrategy = getStrategy()

        // Null when no strategy resolves or platformInfo has no entry for platformCode.
        val result = contentStrategy?.platformInfo?.get(platformCode)
        Logger.withTag(StringDecoder.decode(compressedData = "", key = ""))
            .debug(StringDecoder.decode(compressedData = "", key = "") + result)

        return result
    }
}
