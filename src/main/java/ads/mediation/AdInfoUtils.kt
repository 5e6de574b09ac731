/*
 * Maps an ad's network firm id to an entry in AdPlatformRegistry, yielding that entry's app id as
 * a string or its platform id as an int; unknown or null ad info falls back to an empty string or
 * the given placement id.
 */
package ads.mediation

import ad.platform.AdPlatformRegistry
import com.anythink.core.api.ATAdInfo

/**
 * 获取广告平台名称
 */
val ATAdInfo?.platformName: String
    get() {
        // A null receiver gives a null firm id, which drops into the else branch.
        val platform = when (this?.networkFirmId) {
            15 -> AdPlatformRegistry.findPlatform(1)
            8 -> AdPlatformRegistry.findPlatform(2)
            22 -> AdPlatformRegistry.findPlatform(3)

            else -> null
        }
        return platform?.platformAppId ?: ""
    }

/**
 * 获取广告平台广告位slotId
 */
fun getSlotId(adInfo: ATAdInfo?, thirdPlacementId: Int? = 0): Int {
    return when (adInfo?.networkFirmId) {
        // Every branch uses !!, so a registry miss for a mapped key throws instead of falling
        // back; firm ids 101483 and 101603 share key 1001.
        15 -> AdPlatformRegistry.findPlatform(1)!!.platformId
        2 -> AdPlatformRegistry.findPlatform(8)!!.platformId
        8 -> AdPlatformRegistry.findPlatform(2)!!.platformId
        6 -> AdPlatformRegistry.findPlatform(6)!!.platformId
        22 -> AdPlatformRegistry.findPlatform(3)!!.platformId
        28 -> AdPlatformRegistry.findPlatform(5)!!.platformId
        29 -> AdPlatformRegistry.findPlatform(7)!!.platformId
        101483, 101603 -> AdPlatformRegistry.findPlatform(1001)!!.platformId
        35 -> AdPlatformRegistry.findPlatform(1000)!!.platformId
        else -> thirdPlacementId ?: 0
    }
}
