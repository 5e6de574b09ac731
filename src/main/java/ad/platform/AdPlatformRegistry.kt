/*
 * Maps each supported platform ID to a PlatformConfig and finds configs by ID. The map is built
 * lazily on first access, so StrategyManager is asked once per platform for its strategy, at that
 * point. A null or unlisted ID gives null.
 */
package ad.platform

import ads.platform.PlatformConfig
import app.frequency.StrategyManager
import app.text.StringDecoder

/**
 * 广告平台注册表，用于管理和获取具体的广告平台对象
 */
object AdPlatformRegistry {

    private val KEY_ONE = StringDecoder.decode("", "")
    private val KEY_TWO = StringDecoder.decode("", "")
    private val KEY_THREE = StringDecoder.decode("", "")
    private val KEY_FOUR = StringDecoder.decode("", "")
    private val KEY_FIVE = StringDecoder.decode("", "")
    private val KEY_SIX = StringDecoder.decode("", "")
    private val KEY_SEVEN = StringDecoder.decode("", "")

    // 广告平台映射
    val platformMap: Map<Int, PlatformConfig> by lazy {
        // Only ID 1000 takes a literal instead of a StrategyManager strategy; IDs such as 4 or 6
        // are absent, so findPlatform(4) returns null.
        mapOf(
            1 to PlatformConfig(1, StrategyManager.getInstance().getPlatformStrategy(1)),
            2 to PlatformConfig(2, StrategyManager.getInstance().getPlatformStrategy(2)),
            3 to PlatformConfig(3, StrategyManager.getInstance().getPlatformStrategy(3)),
            5 to PlatformConfig(5, StrategyManager.getInstance().getPlatformStrategy(5)),
            9 to PlatformConfig(9, StrategyManager.getInstance().getPlatformStrategy(9)),
            1002 to PlatformConfig(1002, StrategyManager.getInstance().getPlatformStrategy(1002)),
            1001 to PlatformConfig(1001, StrategyManager.getInstance().getPlatformStrategy(1001)),
            1003 to PlatformConfig(1003, StrategyManager.getInstance().getPlatformStrategy(1003)),
            1000 to PlatformConfig(1000, "")
        )
    }

    // 获取指定广告平台对象
    fun findPlatform(platformId: Int?): PlatformConfig? {
        // A null platformId skips this block and reaches the final return null.
        platformId?.run {
            return platformMap[platformId]
        }
        return null
    }
}
