/*
 * Holds one ad bid: its identifiers, slot, platform and integer price.
 */
package app.reward

data class AdBid(
    val uuid: String,
    val slotId: Int,
    val platformId: Int,
    val adId: String,
    val price: Int,
)
