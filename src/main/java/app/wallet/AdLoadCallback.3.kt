package app.wallet

import BelteRix.AdDisplay
import app.ads2.AdLoadListener
import app.brivelin.EventLogger
import app.info.AdEvents

internal class AdLoadCallback (
    private val withdrawActivity: WithdrawActivity,
    private val coinState: CoinState
) : AdLoadListener {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        val parentViewGroup = withdrawActivity.viewBinding.layout
        adFlyweight.show2(withdrawActivity, parentViewGroup, AdRewardListener(withdrawActivity, coinState))
    }

    override fun onAdFailed() {
        withdrawActivity.dismissInputDialog()
        EventLogger.log("", "", AdEvents.AdNoCompleted)
    }
}
