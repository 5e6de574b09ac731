/*
 * Creates a NativeAdWrapper subclass by reflection, naming the class as a decoded prefix plus
 * modelId and passing the NativeUnifiedADData to its constructor.
 */
package app.nativead

import app.text.StringDecoder
import com.qq.e.ads.nativ.NativeUnifiedADData

object NativeAdFactory {

    /**
     * 通过指定model创建广告适配器
     */
    fun createAdapter(modelId: String?, nativeUnifiedADData: NativeUnifiedADData): NativeAdWrapper? {
        return try {
            (Class.forName(StringDecoder.decode(
                "",
                ""
            ) + modelId)
                .getConstructor(NativeUnifiedADData::class.java).newInstance(nativeUnifiedADData) as NativeAdWrapper)
        } catch (e: Exception) {
            // Any failure gives null, such as a missing class, no matching constructor or a class
            // that is not a NativeAdWrapper.
            null
        }
    }
}
