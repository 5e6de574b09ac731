package app.wallet

import BelteRix.AdShowListener
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import EvreVio.SpinnerDialogFragment
import LorvaTro.TaskPositionReward
import app.account.DailyLoginState
import app.ads.fragment.AdDialogHelper
import app.auth.WeChatLoginManager
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.reward.dialog.RemainingCountDialog
import app.reward.dialog.WithdrawDialog
import app.text.StringDecoder
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.createCoinTaskDialog
import kotlinx.coroutines.launch

class CoinWidgetActivity : FragmentActivity() {

    private fun showCoinDialog(coinNum: Int) {
        lifecycleScope.launch {
            val mCoinDialog = createCoinTaskDialog(coinNum)
            AdDialogHelper.showAdDialog(
                "",
                "",
                supportFragmentManager,
                "",
                "",
                mCoinDialog,
                supportFragmentManager
            )
        }
    }

    private fun showDialog() {
        lifecycleScope.launch {
            if (DailyLoginState.dailyCount >= 7) {
                if (!DailyLoginState.isLoggedIn) {
                    val mEmpowerDialog = EmpowerFragment()
                    mEmpowerDialog.setOnclickEmpowerListener(object :
                        EmpowerFragment.OnclickEmpowerListener {
                        override fun onEmpower() {
                            Analytics.logEvent(StringDecoder.decode("", ""))
                            WeChatLoginManager.startLogin(mEmpowerDialog.requireActivity() as BaseActivity)
                            mEmpowerDialog.dismissAllowingStateLoss()
                        }

                        override fun cancel() {
                            mEmpowerDialog.dismissAllowingStateLoss()
                        }
                    })
                    mEmpowerDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                } else {
                    val mWithdrawDialog = WithdrawDialog()
                    mWithdrawDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                }
            } else {
                val mRemainingCountDialog = RemainingCountDialog()
                mRemainingCountDialog.dismissListener = object :
                    ActivityListener {
                    @RequiresApi(Build.VERSION_CODES.O)
                    override fun onActivity(activity: FragmentActivity) {
                        if (!WalletManager.isWalletReady()) {
                            showWalletPrompt()
                        }
                    }
                }
                mRemainingCountDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    val currentDialog by lazy { SpinnerDialogFragment() }

    // Grants the reward once the ad is reported, if flag is set
    private class AdLoadCallback(private val activity: CoinWidgetActivity,
                                 private val flag: Boolean) : AdShowListener {
        override fun onAdShown() {

        }

        override fun onAdShowError(adError: ApiError) {

        }

        override fun onAdClosed() {
            activity.currentDialog.dismissAllowingStateLoss()
        }

        override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            if (flag) {
                activity.onAdRewardGranted()
            }
        }
    }

    private fun taskCompleted(taskCompletedMessage: TaskPositionReward) {
        lifecycleScope.launch {
            if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                notifyTaskCompleted(taskCompletedMessage.reward)
            }
        }
    }

    private class DismissCallback(private val activity: CoinWidgetActivity, private val rewardAdFragment: RewardAdDialog) : RewardAdDialog.ActionListener {
        override fun cancel() {
            WalletManager.clearWalletCache()
            activity.resetWalletState()
            rewardAdFragment.dismissAllowingStateLoss()
        }

        override fun onConfirm() {
            activity.refreshWallet()
            rewardAdFragment.dismissAllowingStateLoss()
        }
    }
}
