package app.wallet

import BelteRix.AdDisplay
import app.ads.AdLogger
import app.ads.AdShowListener
import app.ads2.AdLoadCallback
import app.auth.WeChatLoginManager
import DrariZo.BaseActivity
import app.service.EventBus
import app.service.ServiceLocator
import app.errors.ApiError
import app.events.EventController
import app.info.ToastUtil
import app.info.roundFloat
import app.brivelin.Errors
import app.reward.task.TaskManager
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import com.app.mobile.ui.core.createCashDialog

class RewardDialogFragment : EmpowerFragment() {

    class AdLoadListener constructor(private val rd: RewardDialogFragment) : AdLoadCallback {

        override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventController.logEvent(StringDecoder.decode("", ""))
            adFlyweight.show2(rd.requireActivity(), rd.binding.layout, object : AdShowListener {
                override fun onAdShown() {
                }

                override fun onAdClosed() {
                }

                override fun onAdShowError(adError: ApiError) {
                    rd.notifyHostCancel()
                    Errors.handleAdExposureError("", "", ToastUtil)
                }

                override fun onAdReported(
                    uuid: String,
                    slotId: Int,
                    platformId: Int,
                    adId: String,
                    price: Long,
                    adActivityTime: Long,
                    requestId: String
                ) {
                    AdLogger.logReport("", "", uuid, "", "", adId, "", "", requestId)
                    EventController.logAdEvent(StringDecoder.decode("", ""))
                    if (rd.adapter.position < rd.adapter.items.size) {
                        WalletManager.submitWithdraw(
                            rd.adapter.items[rd.adapter.position],
                            object : WithdrawSuccessListener {

                                override fun onWithdrawSucceeded(
                                    withdrawErrorCode: WithdrawErrorCode,
                                    withdrawItemData: WithdrawItem
                                ) {
                                    EventController.logPurchase(StringDecoder.decode("", ""))
                                    if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
                                        rd.notifyHostCancel()
                                        rd.activity?.run {
                                            createCashDialog(
                                                (withdrawItemData.cash / TaskManager.instance.ratio).roundFloat(1).toString()
                                            ).show(supportFragmentManager, StringDecoder.decode("", ""))
                                        }
                                        // Novice items also refresh the ad count and notify subscribers.
                                        if (rd.adapter.items[rd.adapter.position].fakeNovice) {
                                            WalletManager.refreshAdCount()
                                            ServiceLocator.get(EventBus::class.java)
                                                .post(
                                                    TaskPositionReward::class.java.name,
                                                    TaskPositionReward("", 0),
                                                    0L,
                                                )
                                            ServiceLocator.get(EventBus::class.java)
                                                .post(
                                                    WithdrawCompletedEvent::class.java.name,
                                                    WithdrawCompletedEvent(),
                                                    0L,
                                                )

                                        }
                                    } else {
                                        EventController.logPurchase(StringDecoder.decode("", ""))
                                        rd.notifyHostCancel()
                                        Errors.handleAdExposureError("", "", ToastUtil)
                                    }
                                }
                            },
                        )
                    } else {
                        EventController.logPurchase(StringDecoder.decode("", ""))
                        rd.notifyHostCancel()
                        Errors.handleAdExposureError("", "", ToastUtil)
                    }
                }
            })
        }

        override fun onAdFailed() {
            EventController.logEvent(StringDecoder.decode("", ""))
            rd.notifyHostCancel()
            Errors.handleAdExposureError("", "", ToastUtil)
        }
    }

    class ConfirmDialogListener(private val dialog: EmpowerFragment) :
        EmpowerFragment.OnclickEmpowerListener {

        override fun onEmpower() {
            EventController.logLoginEvent(StringDecoder.decode("", ""))
            WeChatLoginManager.login(dialog.requireActivity() as BaseActivity)
            dialog.dismissAllowingStateLoss()
        }

        override fun cancel() {
            dialog.dismissAllowingStateLoss()
        }
    }
}
