/*
 * Handles the outcome of loading an ad for the wallet screen. A loaded ad is shown in the
 * activity's ad container, and a failed load closes the input dialog and shows a toast.
 */
package app.wallet

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.events.EventReporter as Analytics
import app.info.ErrorHandler
import app.text.StringDecoder as Strings
import app.info.ToastUtil

class AdLoadHandler(private val coinWidgetActivity: CoinWidgetActivity2) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        Analytics.logAdLoad(Strings.decode("", ""))
        // RewardAdHandler shares this activity, so the withdraw step after the ad reads this
        // adapter's selection.
        adFlyweight.show(coinWidgetActivity, coinWidgetActivity.viewBinding.adContainer, RewardAdHandler(coinWidgetActivity))
    }

    override fun onAdFailed() {
        Analytics.logAdLoad(Strings.decode("", ""))

        coinWidgetActivity.dismissInputDialog()
        ToastUtil.showToast("", "", ErrorHandler.W_CODE_WIDGET)
    }
}
