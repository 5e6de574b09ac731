package ad.express

/**
 * 广告位置变化监听器
 */
interface ExpressAdPositionListener {

    /**
     * 当前广告位置
     * @param adPosition 广告位置
     * @param expressFeed 广告
     */
    fun onPositionChanged(adPosition: Int, expressFeed: ExpressAd<*>)
}
