package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.setGone
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings

/** The reward ad's listener of the wallet page (withdraws the chosen tier) and of RewardAdFragment (hides its slot). */
class RewardAdListener private constructor(private val host: Any) : AdShowListener {
    constructor(activity: CoinWidgetActivity) : this(host = activity)
    constructor(fragment: RewardAdFragment) : this(host = fragment)

    private val activity get() = host as CoinWidgetActivity
    private val fragment get() = host as RewardAdFragment

    override fun onAdClosed() {
    }

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        if (host is RewardAdFragment) {
        NullCheckHelper.checkNotNullArgs(
            "",
            "",
            uuid,
            "",
            "",
            adId,
            "",
            "",
            requestId
        )
        this.fragment.binding.adContainer.setGone()
            return
        }
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        EventReporter.logReward(Strings.getFromBase64("", ""))
        if (activity.getAdapter().selectedPosition < activity.getAdapter().items.size) {
            WalletManager.instance.submitWithdraw(activity.getAdapter().items[if (activity.getAdapter().selectedPosition == -1) 0 else activity.getAdapter().selectedPosition], WithdrawResultCallback(activity))
        } else {
            EventReporter.logShow(Strings.getFromBase64("", ""))
            activity.dismissInputDialog()
            EventLogger.log("", "", ToastUtil.instance)
        }
    }

    override fun onAdShown() {
    }

    override fun onAdShowError(adError: ApiError) {
        if (host is RewardAdFragment) {
        this.fragment.binding.adContainer.setGone()
            return
        }
        activity.dismissInputDialog()
        EventLogger.log("", "", ToastUtil.instance)
    }
}
