package ad.express

/**
 * 广告平台配置类
 * @param platformId 平台ID
 * @param platformAppId 平台应用ID
 * @param platformAdId 平台广告ID
 * @param waterFallId 瀑布流平台ID
 * @param waterFallAdId 瀑布流广告ID
 * @param ecpm 广告ECPM
 */
data class AdPlatformConfig(
    val platformId: Int,
    val platformAppId: String,
    val platformAdId: String?,
    val waterFallId: Int?,
    val waterFallAdId: String?,
    val ecpm: Int,
)
