package app.wallet

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback

/** WalletDialog's ad for a tier it cannot pay yet: shown over the dialog; when watched, the withdraw dialog follows. */
class AdFailedListener(private val dialog: WalletDialog) : AdLoadCallback {

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        dialog.notifyHostAffirm()
        adFlyweight.show2(dialog.requireActivity(), dialog.binding.adContainer, AdRewardListener(dialog, true))
    }

    override fun onAdFailed() {
        dialog.notifyHostAffirm()
    }
}
