/*
 * Holds one slot id with optional platform config, ad id and model.
 */
package BelteRix

import ads.platform.PlatformConfig

data class AdSlotInfo(
    var slotId: Int,
    val platformInfo: PlatformConfig?,
    val platformAdId: String?,
    val modelId: String?
) {

}
