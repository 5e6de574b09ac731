/*
 * A single host reference typed as Any records which public constructor was used. Each acting
 * callback checks it with is-tests, WithdrawActivity2 first, then RewardAdFragment, and treats
 * anything else as CoinWidgetActivity through the casting getters. onAdClosed and onAdShown do
 * nothing.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.setGone
import app.brivelin.EventLogger
import app.info.AdEvents
import app.info.startOfHour
import app.reward.task.TaskManagerImpl
import app.session.CountdownTimes
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import app.text.StringDecoder as Strings

/**
 * The reward ad's listener of the wallet page (withdraws the chosen tier), of RewardAdFragment (hides its slot) and of
 * the second withdraw page (the day's claim).
 */
class RewardAdListener private constructor(private val host: Any) : AdShowListener {
    constructor(activity: CoinWidgetActivity) : this(host = activity)
    constructor(fragment: RewardAdFragment) : this(host = fragment)
    constructor(activity: WithdrawActivity2) : this(host = activity)

    /**
     * Casts on every read, so it is valid only when built through the CoinWidgetActivity
     * constructor, which is why it is used only after the other host types have returned.
     */
    private val activity get() = host as CoinWidgetActivity
    private val fragment get() = host as RewardAdFragment

    override fun onAdClosed() {
    }

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        if (host is WithdrawActivity2) return onAdReported(host, uuid, adId, requestId)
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
        // A selectedPosition of -1 counts as the first tier. With three items, position 2 submits
        // items[2], while position 3 takes the else branch.
        if (activity.getAdapter().selectedPosition < activity.getAdapter().items.size) {
            WalletManager.instance.submitWithdraw(activity.getAdapter().items[if (activity.getAdapter().selectedPosition == -1) 0 else activity.getAdapter().selectedPosition], WithdrawResultCallback(activity))
        } else {
            // When there is no valid tier, nothing is withdrawn: the input dialog is dismissed and
            // an event is logged instead.
            EventReporter.logShow(Strings.getFromBase64("", ""))
            activity.dismissInputDialog()
            EventLogger.log("", "", ToastUtil.instance)
        }
    }

    override fun onAdShown() {
    }

    override fun onAdShowError(adError: ApiError) {
        if (host is WithdrawActivity2) {
        // On a show error, the second withdraw page only logs a toast event and leaves its button
        // and sheet unchanged.
        EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
            return
        }
        if (host is RewardAdFragment) {
        this.fragment.binding.adContainer.setGone()
            return
        }
        activity.dismissInputDialog()
        EventLogger.log("", "", ToastUtil.instance)
    }

    /**
     * After the null check, closes the loading sheet and sets the next claim time to startOfHour
     * of the elapsed time plus 86,400,000 ms (24 × 3600 × 1000). It then marks the claim button
     * claimed and disabled, stops its pulse, and shows a PromptDialog whose dismissal goes to an
     * ActivityAdLauncher.
     */
    private fun onAdReported(activity: WithdrawActivity2, uuid: String, adId: String, requestId: String) {
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        activity.dismissLoadingSheet()
        // Next claim is possible one day after the current period start
        TaskManagerImpl.setZeroTime(startOfHour(CountdownTimes.getElapsedTime()) + 24 * 3600 * 1000)
        activity.viewBinding.claimButton.setImageResource(R.drawable.ic_claimed)
        activity.viewBinding.claimButton.isEnabled = false
        activity.pulseAnimator.end()
        PromptDialog().run {
            dismissListener = ActivityAdLauncher(this, activity)
            show(activity.supportFragmentManager, StringDecoder.decode("", ""))
        }
    }
}
