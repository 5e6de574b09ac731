/*
 * Parsed ad configuration: platform names by id, content ids, ad slots.
 */
package CyroTec

data class AdConfig2(
    val platformInfo: Map<Int, String>?,
    val contents: List<Int>?,
    val adList: List<AdSlot2?>?
)
