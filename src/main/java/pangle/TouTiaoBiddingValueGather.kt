package pangle

import com.bytedance.sdk.openadsdk.TTClientBidding
import support.AdReflectionHelper

/** The bidding values a Pangle ad holds. */
object TouTiaoBiddingValueGather {

    @JvmStatic
    fun gather(bidding: TTClientBidding?): Map<String, Any?>? = bidding?.let { AdReflectionHelper.of(it).fieldValues() }
}
