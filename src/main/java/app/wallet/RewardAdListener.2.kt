package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.info.AdEvents
import app.info.startOfHour
import app.brivelin.EventLogger
import app.reward.task.TaskManagerImpl
import app.session.CountdownTimes
import app.text.StringDecoder
import com.app.mobile.ui.core.R

class RewardAdListener(
    private val activity: WithdrawActivity2,
) : AdShowListener {

    override fun onAdShown() = Unit

    override fun onAdClosed() = Unit

    override fun onAdShowError(adError: ApiError) {
        EventLogger.logError(tag = "", label = "", event = AdEvents.TOAST)
    }

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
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
