/*
 * Single ad slot: id, name, enable flag, global time, three optional sub-configurations.
 */
package CyroTec

data class AdSlot2(
    val slotId: Int,
    val slotName: String,
    val enable: Int,
    val globalTime: Int,
    val biddingAD: WaterfallConfig?,
    val priceAD: ParallelConfig?,
    val waterfallList: WaterfallList?
)
