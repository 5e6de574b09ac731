/*
 * Reacts to the outcome of bonus ads by showing dialogs over the host activity or this fragment,
 * building on the loading view, binding and widget helpers of BaseBonusFragment. A finished ad
 * becomes a coin reward dialog. A failed ad leads to one of three dialogs, chosen by the daily
 * count and the login state from AccountStore. createAdLoadCallback gives the loader a callback
 * that shows the ad inside binding.layout. When an ad is reported, the callback records it with
 * TaskManagerImpl and opens WalletPlaceholder through the registered Navigator. WalletManager
 * holds the bonus and wallet state that the reset and widget paths read and change.
 */
package app.wallet

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager as AccountStore
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import EvreVio.SpinnerDialogFragment
import app.ads2.AdLoadCallback
import app.auth.WeChatLoginManager
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import app.service.EventBus as Navigator
import app.service.ServiceLocator as ServiceRegistry
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.reward.dialog.RemainingCountDialog
import app.reward.dialog.WithdrawDialog
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder
import app.toast.ToastHelper as ToastUtils
import com.app.mobile.ui.core.createCoinTaskDialog as createRewardRequest
import app.wallet.RewardAdFragment as BonusConfirmDialog
import kotlinx.coroutines.launch

class BonusAdFragment : BaseBonusFragment() {

    private val spinnerDialog by lazy { SpinnerDialogFragment() }

    override fun onAdCloseAndReward(coinNum: Int) {
        // Because the coroutine runs in lifecycleScope, it is cancelled once the fragment is
        // destroyed, so no dialog is shown after that.
        lifecycleScope.launch {
            val dialog = createRewardRequest(coinNum)
            // The activity's fragment manager is used here, so the dialog belongs to the host
            // activity and not to this fragment.
            val manager = requireActivity().supportFragmentManager
            dialog.show(manager, StringDecoder.decode("", ""))
        }
    }

    fun showResetBonusDialog() {
        val dialog = BonusConfirmDialog()
        // Confirming plays the bonus ad. Cancelling clears the bonus in WalletManager and then
        // redraws it. Each branch dismisses the dialog itself.
        dialog.setActionListener(object : BonusConfirmDialog.ActionListener {
            override fun onConfirm() {
                showBonusAd()
                // dismissAllowingStateLoss still dismisses after the state has been saved, where
                // dismiss would throw.
                dialog.dismissAllowingStateLoss()
            }

            override fun cancel() {
                WalletManager.resetBonus()
                updateBonusView()
                dialog.dismissAllowingStateLoss()
            }
        })
        // childFragmentManager ties this dialog to the fragment, so it goes away when the fragment
        // does.
        dialog.show(childFragmentManager, StringDecoder.decode("", ""))
    }

    override fun onAdError() {
        showAdDialogFlow()
    }

    // From the 7th time on, a login or withdraw dialog replaces the remaining-count dialog
    private fun showAdDialogFlow() {
        lifecycleScope.launch {
            // A daily count of 6 shows the remaining-count dialog, and a count of 7 or more shows
            // the withdraw or login dialog.
            if (AccountStore.getDailyCount() >= 7) {
                if (AccountStore.isLogin()) {
                    val dialog = WithdrawDialog()
                    dialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                } else {
                    val dialog = EmpowerFragment().apply {
                        setOnclickEmpowerListener(object : EmpowerFragment.OnclickEmpowerListener {
                            override fun onEmpower() {
                                Analytics.logEvent(StringDecoder.decode("", ""))
                                // The host activity must be a BaseActivity, or this cast throws
                                // ClassCastException.
                                WeChatLoginManager.startLogin(requireActivity() as BaseActivity)
                                dismissAllowingStateLoss()
                            }

                            override fun cancel() {
                                dismissAllowingStateLoss()
                            }
                        })
                    }
                    dialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                }
            } else {
                RemainingCountDialog().also { dialog ->
                    dialog.dismissListener = object : ActivityListener {
                        @RequiresApi(26)
                        override fun onActivity(activity: FragmentActivity) {
                            // @RequiresApi only satisfies lint, so this runtime SDK check is what
                            // keeps requestPinWidget off older devices. The widget is requested
                            // only while no wallet exists.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !WalletManager.hasWallet()) requestPinWidget()
                        }
                    }
                }.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    fun createAdLoadCallback(): AdLoadCallback = object : AdLoadCallback {
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            hideLoadingView()
            // Before the ad is rendered into binding.layout, the loading view is hidden.
            adFlyweight.show2(requireActivity(), binding.layout, object : AdShowListener {
                override fun onAdShown() {
                }

                override fun onAdClosed() {
                }

                override fun onAdShowError(adError: ApiError) {
                    ToastUtils.show(StringDecoder.decode("", ""))
                }

                override fun onAdReported(uuid: String, slotId: Int, platformId: Int,
                    adId: String, price: Long, adActivityTime: Long, requestId: String) {
                    // The ad record is built from the reported fields, except requestId. After the
                    // ad is recorded, WalletPlaceholder is opened through the Navigator found in
                    // ServiceRegistry.
                    hideLoadingView()
                    showDialogText(StringDecoder.decode("", ""))

                    TaskManagerImpl.advertError(
                        StringDecoder.decode("", ""),
                        AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                    )
                    val placeholder = WalletPlaceholder()
                    val navigator = ServiceRegistry.get(Navigator::class.java)
                    val name = WalletPlaceholder::class.java.name
                    navigator.open(name, placeholder, 0L)
                }
            })
        }

        override fun onAdFailed() {
            // On a failed load, a toast is shown and the loading view is hidden, so the screen is
            // not left waiting.
            ToastUtils.show(StringDecoder.decode("", ""))
            hideLoadingView()
        }
    }

}
