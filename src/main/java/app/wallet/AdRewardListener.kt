/*
 * Listens to a rewarded ad for the wallet dialog. Closing the ad dismisses the owner's loading
 * dialog, and a reported impression may open the withdraw dialog. With needCheck true it opens
 * right after the argument check; otherwise the channel and coin checks below must pass. Openings
 * and show errors are ignored.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.getChannel
import app.wallet.WalletDialog as WalletBonusDialogs

class AdRewardListener(
    private val owner: WalletBonusDialogs,
    private val needCheck: Boolean
) : AdShowListener {
    override fun onAdOpened() {}
    override fun onAdClosed() {
        // The state-loss variant avoids an exception if the host's state is already saved.
        owner.loadingDialog().dismissAllowingStateLoss()
    }

    override fun onAdShowError(adError: ApiError) {}
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        NullCheckHelper.checkNotNullArgs(
            "", "", uuid,
            "", "", adId,
            "", "", requestId
        )
        // Without the forced flag the withdraw dialog only opens on the matching channel
        // and once the configured coin amount exceeds the threshold.
        if (!needCheck) {
            if (getChannel() != Strings.decrypt("", "")) return
            val config = WalletManager.getFirstConfig()
            // With goldFlow at 500, a coin of 500 returns here and a coin of 501 goes on.
            if (config == null || config.coin <= WalletManager.goldFlow.value.toInt()) return
        }
        WalletBonusDialogs.invokeShowWithdrawDialog(owner)
    }
}
