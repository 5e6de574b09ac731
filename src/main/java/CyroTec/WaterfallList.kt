/*
 * Wraps an optional list of ad configs whose entries may also be null.
 */
package CyroTec

data class WaterfallList(
    val waterfall: List<AdConfig?>?
)
