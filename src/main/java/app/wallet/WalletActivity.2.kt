package app.wallet

import DrariZo.BaseActivity
import app.service.EventBus
import app.service.ServiceLocator
import LorvaTro.TaskPositionReward
import app.guide.GuideComponent
import BelteRix.AdShowListener
import PreviewBindings.LayoutBinding
import PreviewBindings.PositiveLayoutBinding
import app.ads.fragment.AdDialogHelper
import app.auth.WeChatLoginManager
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.formatNumber
import app.toast.ToastHelper
import app.reward.dialog.AdRequests
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import com.app.mobile.ui.core.createCashDialog
import com.app.mobile.ui.core.createCoinTaskDialog

import android.view.LayoutInflater
import android.view.View

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

class WalletActivity : BaseActivity() {



    private fun showCoinDialog(coinNum: Int) {
        val taskTipsDialog = createCoinTaskDialog(coinNum)

        // The same fragment manager is passed for both slots
        val manager = supportFragmentManager
        AdDialogHelper.showAdDialog(
            "",
            "",
            manager,
            "",
            "",
            taskTipsDialog,
            manager
        )

    }

    class LayoutProviderNegativeOffset : GuideComponent {
        override fun getYOffset(): Int {
            return -30
        }

        override fun getXOffset(): Int {
            return 0
        }

        override fun getViewType(): Int {
            return 2
        }

        override fun getHeightDp(): Int {
            return 32
        }

        override fun createView(inflater: LayoutInflater): View {
            return LayoutBinding.inflate(inflater).root
        }
    }

    class LayoutProviderPositiveOffset : GuideComponent {
        override fun getYOffset(): Int {
            return 30
        }

        override fun getXOffset(): Int {
            return 0
        }

        override fun getViewType(): Int {
            return 4
        }

        override fun getHeightDp(): Int {
            return 32
        }

        override fun createView(inflater: LayoutInflater): View {
            return PositiveLayoutBinding.inflate(inflater).root
        }
    }

    class RewardAdCallback(
        private val showGuide: Boolean,
        private val activity: WalletActivity
    ) : AdShowListener {
        override fun onAdShowError(adError: ApiError) {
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
            if (showGuide) {
                activity.onGuideDismissed()
            }
        }

        override fun onAdShown() {
        }

        override fun onAdClosed() {
        }
    }

    class ViewModelFactoryProvider(private val activity: ComponentActivity) :
        Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
    }

    class ViewModelStoreProvider(private val activity: ComponentActivity) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore = activity.viewModelStore
    }

    class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val activity: ComponentActivity
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras =
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

    class EmpowerClickListener(private val fragment: EmpowerFragment) :
        EmpowerFragment.OnclickEmpowerListener {
        override fun onEmpower() {
            EventReporter.logEvent(StringDecoder.decode("", ""))
            WeChatLoginManager.login(fragment.requireActivity() as BaseActivity)
            fragment.dismissAllowingStateLoss()
        }

        override fun cancel() {
            fragment.dismissAllowingStateLoss()
        }
    }

    class WithdrawResultCallback(private val walletActivity: WalletActivity) :
        WithdrawSuccessListener {
        override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
            EventReporter.logError(StringDecoder.decode("", ""))
            if (withdrawErrorCode == WithdrawErrorCode.SUCCESS) {
                walletActivity.dismissInputDialog()
                walletActivity?.let {
                    createCashDialog(
                        (withdrawItemData.cash / TaskManagerImpl.getTaskManager().ratio).formatNumber(1).toString()
                    ).show(
                        it.supportFragmentManager,
                        StringDecoder.decode("", "")
                    )
                }

                if (walletActivity.adapter.items.get(walletActivity.adapter.selectedPosition).fakeNovice) {
                    WalletManager.refreshAdCount()
                    ServiceLocator.get(EventBus::class.java).post(
                        TaskPositionReward::class.java.name,
                        TaskPositionReward("", 0),
                        0L
                    )
                    val clazz = WalletPlaceholder::class.java
                    AdRequests.loadAd(
                        "",
                        "",
                        clazz.name,
                        ServiceLocator.get(EventBus::class.java),
                        clazz.name,
                        WalletPlaceholder(),
                        0L
                    )
                }
            } else {
                EventReporter.logError(StringDecoder.decode("", ""))
                walletActivity.dismissInputDialog()
                ToastHelper.show("", "", ToastUtil)
            }
        }
    }
}
