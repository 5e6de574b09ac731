package ads.adapter

import BelteRix.AbstractAd
import ads.core.AdSlotConfig

abstract class BaseGdtAd(adInfo: AdSlotConfig) : AbstractAd(adInfo)
