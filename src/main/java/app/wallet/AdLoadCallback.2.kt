package app.wallet

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback as AdLoadCallbackApi
import app.info.AdEvents
import app.logging.EventLog

internal class AdLoadCallback(
    private val host: CoinWidgetActivity2
) : AdLoadCallbackApi {

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        host.dismissLoading()
        adFlyweight.show2(host, host.getViewBinding().adContainer, AdRewardCallback(host))
    }

    override fun onAdFailed() {
        EventLog.record("", "", AdEvents)
        host.dismissLoading()
    }
}
