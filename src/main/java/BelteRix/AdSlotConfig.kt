/*
 * Immutable data for one ad slot: platform settings, identifiers, extra text, width and height.
 */
package BelteRix

import ads.platform.PlatformConfig

data class AdSlotConfig(
    val slotId: Int,
    val platformInfo: PlatformConfig?,
    val platformAdId: String?,
    val modelId: Int?,
    val extra: String?,
    val adWidth: Int,
    val adHeight: Int
)
