/*
 * Shows a loaded ad in the activity's ad container with a listener that may submit the withdrawal
 * once the ad reports; a load failure closes the input dialog and logs an error.
 */
package app.wallet

import BelteRix.AdDisplay as AdFlyweight
import app.ads2.AdLoadCallback
import app.info.AdEvents
import app.brivelin.EventLogger

/**
 * 广告加载完成后的回调 —— 使用 AdFlyweight.show2 展示广告
 */
class WithdrawBannerCallback(
    private val activity: WithdrawActivity2,
) : AdLoadCallback {

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        adFlyweight.show2(
            activity,
            activity.viewBinding.adContainer,
            WithdrawRewardListener(activity)
        )
    }

    override fun onAdFailed() {
        activity.dismissInputDialog()
        EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
    }
}
