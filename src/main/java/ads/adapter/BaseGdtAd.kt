/*
 * Gives each adapter here a shared AbstractAd base without adding members.
 */
package ads.adapter

import BelteRix.AbstractAd
import BelteRix.AdSlotConfig

abstract class BaseGdtAd(adInfo: AdSlotConfig) : AbstractAd(adInfo)
