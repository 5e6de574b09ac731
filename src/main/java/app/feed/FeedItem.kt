/*
 * Wraps one IBasicCPUData as an ExpressAd that has no platform config and no view; getAd returns
 * the wrapped data.
 */
package app.feed

import ad.express.AdPlatformConfig
import ad.express.ExpressAd
import android.view.View
import com.baidu.mobads.sdk.api.IBasicCPUData

class FeedItem(val cpuData: IBasicCPUData) : ExpressAd<Any> {

    override fun getConfig(): AdPlatformConfig? {
        return null
    }

    override fun getAdView(): View? {
        return null
    }

    override fun getAd(): Any {
        return cpuData
    }
}
