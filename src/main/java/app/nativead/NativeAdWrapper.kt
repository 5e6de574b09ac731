/*
 * Base for native ad adapters: each subclass holds ad data and builds its view.
 */
package app.nativead

import android.app.Activity
import android.view.View
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * 原生广告适配器
 */
abstract class NativeAdWrapper(val adData: NativeUnifiedADData) {

    abstract fun createView(activity: Activity): View
}
