package ad.express

import android.view.View

/**
 * 基础广告接口
 */
interface ExpressAd<T> {

    /**
     * 广告对象
     */
    fun getAd(): T

    /**
     * 广告视图
     */
    fun getAdView(): View?

    /**
     * 配置信息
     */
    fun getConfig(): AdPlatformConfig?
}
