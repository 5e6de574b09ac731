package ad.express

/**
 * 广告加载器
 */
interface AdLoader {

    /**
     * 加载广告
     */
    fun loadAd()

    /**
     * 销毁
     */
    fun destroy()
}
