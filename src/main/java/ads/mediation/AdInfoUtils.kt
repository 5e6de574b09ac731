package ads.mediation

import ad.platform.AdPlatformRegistry
import com.anythink.core.api.ATAdInfo

/**
 * 获取广告平台名称
 */
val ATAdInfo?.platformName: String
    get() {
        val platform = when (this?.networkFirmId) {
            15 -> AdPlatformRegistry.getPlatform(1)
            8 -> AdPlatformRegistry.getPlatform(2)
            22 -> AdPlatformRegistry.getPlatform(3)

            else -> null
        }
        return platform?.platformAppId ?: ""
    }

/**
 * 获取广告平台广告位slotId
 */
fun ATAdInfo?.getSlotId(thirdPlacementId: Int? = 0): Int {
    return when (this?.networkFirmId) {
        15 -> AdPlatformRegistry.getPlatform(1)!!.platformId
        2 -> AdPlatformRegistry.getPlatform(8)!!.platformId
        8 -> AdPlatformRegistry.getPlatform(2)!!.platformId
        6 -> AdPlatformRegistry.getPlatform(6)!!.platformId
        22 -> AdPlatformRegistry.getPlatform(3)!!.platformId
        28 -> AdPlatformRegistry.getPlatform(5)!!.platformId
        29 -> AdPlatformRegistry.getPlatform(7)!!.platformId
        101483, 101603 -> AdPlatformRegistry.getPlatform(1001)!!.platformId
        35 -> AdPlatformRegistry.getPlatform(1000)!!.platformId
        else -> thirdPlacementId ?: 0
    }
}
