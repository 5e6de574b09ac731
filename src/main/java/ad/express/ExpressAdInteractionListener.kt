/*
 * Receives click and show events for a possibly null express ad.
 */
package ad.express

/**
 * 广告交互监听器
 */
interface ExpressAdInteractionListener {

    fun onAdClick(expressFeed: ExpressAd<*>?)

    fun onAdShow(expressFeed: ExpressAd<*>?)
}
