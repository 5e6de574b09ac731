/*
 * Common parent for the Baidu ad wrappers; it adds nothing to AbstractAd.
 */
package ads.baidu

import BelteRix.AbstractAd
import BelteRix.AdSlotConfig

abstract class BaiduBaseAd(adInfo: AdSlotConfig) : AbstractAd(adInfo)
