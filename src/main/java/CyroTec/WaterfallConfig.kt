/*
 * Pairs a bidding time with an optional list of ad configs whose entries may be null.
 */
package CyroTec

data class WaterfallConfig(
    val biddingTime: Int,
    val waterfall: List<AdConfig?>?
)
