/*
 * Shared base for the Kuaishou adapters. It builds the SDK scene lazily from the slot's platform
 * ad id and turns eCPM values into report strings.
 */
package ad.kuaishou

import BelteRix.AbstractAd
import BelteRix.AdSlotConfig
import com.kwad.sdk.api.KsScene

abstract class KsAdapterBase(adInfo: AdSlotConfig) : AbstractAd(adInfo) {
    /**
     * Called once, on the first access to scene; subclasses add settings such as the ad count.
     */
    open fun configureBuilder(builder: KsScene.Builder): KsScene.Builder = builder

    val scene: KsScene by lazy  {
        val ksScene = KsScene.Builder(adInfo.platformAdId?.toLong() ?: 0L)
        val builder: KsScene.Builder = configureBuilder(ksScene)
        return@lazy builder.build()
    }

    fun formatEcpm(originalECPM: Int?): String {
        // A null eCPM is reported as "0".
        return (originalECPM ?: 0).toString()
    }
}
