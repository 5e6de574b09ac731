/*
 * Drives the withdraw screen's response to ad callbacks. When an ad is reported, it shows an input
 * dialog and reports the task through TaskReporter on the activity's lifecycle scope. On a reward
 * it dismisses that dialog and then, depending on isGuideShown, shows either a reward dialog whose
 * dismissal leads into the item guide or a coin task dialog. The activity's reportAdEvents flag
 * gates event logging on show and close, and a show error clears that flag.
 */
package app.wallet

import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdSlotManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import DrariZo.ActivityListener
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createCoinTaskDialog
import dialog.CoinRewardDialog as RewardDialogFactory
import app.errors.ApiError
import app.events.EventReporter
import app.ads.fragment.AdDialogHelper
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.reward.task.RewardCallback
import app.reward.task.TaskReporter
import app.text.StringDecoder

/**
 * 完整的广告事件监听器
 */
internal class WithdrawAdEventListener(private val withdrawActivity: WithdrawActivity) : AdShowListener {
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        // The dialog stays up until TaskReporter answers. onReward and onError both dismiss it,
        // and so does onAdShowError if the ad fails instead.
        withdrawActivity.showInputDialog(StringDecoder.decode("", ""))

        TaskReporter.reportTask(
            uuid,
            StringDecoder.decode("", ""),
            slotId,
            platformId, adId, price, adActivityTime, object : RewardCallback {
                override fun onReward(rewardCoinNumber: Long) {
                    withdrawActivity.dismissInputDialog()
                    if (withdrawActivity.isGuideShown) {
                        RewardDialogFactory.newInstance(
                            rewardCoinNumber.toInt()
                        ).apply {
                            dismissListener = object : ActivityListener {
                                override fun onActivity(activity: FragmentActivity) {
                                    withdrawActivity.callShowItemGuide()
                                }
                            }
                        }.show(
                            withdrawActivity.supportFragmentManager,
                            StringDecoder.decode("", "")
                        )
                    } else {
                        val dialog = createCoinTaskDialog(
                            rewardCoinNumber.toInt(),
                            StringDecoder.decode("", "")
                        )
                        val manager = withdrawActivity.supportFragmentManager
                        AdDialogHelper.showAdDialog("", "", manager, "", "", dialog, manager)
                    }
                    // The count rises on every reward, whichever dialog was shown. isGuideShown is
                    // then cleared, as it also is in onError, so a later reward takes the coin
                    // task dialog path.
                    AdViewCountStore.incrementAdViewCount()
                    withdrawActivity.isGuideShown = false
                }

                override fun onError(code: Int, message: String) {
                    withdrawActivity.dismissInputDialog()
                    withdrawActivity.isGuideShown =
                        false
                }
            }, withdrawActivity.lifecycleScope
        )
    }

    override fun onAdClosed() {
        if (withdrawActivity.reportAdEvents) {
            EventReporter.logScreen(StringDecoder.decode("", ""))
        }
        // getDimension returns the size in pixels as a float. It is truncated to Int before it is
        // passed with 1040 to refreshAd.
        val adHeight = withdrawActivity.resources.getDimension(R.dimen.ad_height).toInt()
        AdSlotManager.getInstance().refreshAd(
            1040, adHeight, 0
        )
    }

    override fun onAdShown() {
        if (withdrawActivity.reportAdEvents) {
            EventReporter.logEvent(StringDecoder.decode("", ""))
        }
    }

    override fun onAdShowError(error: ApiError) {
        // Clearing reportAdEvents silences the logScreen and logEvent calls in any later
        // onAdClosed and onAdShown for this activity.
        withdrawActivity.reportAdEvents = false
        withdrawActivity.dismissInputDialog()
        EventLogger.logError("", "", ToastUtil.instance)
    }
}
