package app.wallet

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import LorvaTro.TaskPositionReward
import app.account.AccountManager
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.errors.ApiError
import app.info.setGone
import app.info.setVisible
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator
import app.task.AdRecord
import base.BaseDialogFragment
import kotlinx.coroutines.Dispatchers

/**
 * The bonus part of a wallet page, as WalletDialog has it: the 7-day bonus bar, whose button plays the rewarded
 * ad (2000) in [BonusBinding.layout], and the widget pin. The task that the ad's report starts hands its coins to
 * [onAdCloseAndReward]; an ad that does not load or play goes to [onAdError].
 */
abstract class BaseBonusFragment : BaseDialogFragment<BonusBinding>() {

    abstract fun onAdCloseAndReward(coinNum: Int)

    abstract fun onAdError()

    override fun getScreenName(): String = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BonusBinding =
        BonusBinding.inflate(inflater, container, false)

    override fun initViews() {
        updateBonusView()
        ServiceLocator.get(EventBus::class.java).observe<TaskPositionReward>(
            this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { onAdCloseAndReward(it.reward) }
    }

    fun updateBonusView() {
        if (WalletManager.isFeatureThreeOn()) {
            binding.bonusLayout.setVisible()
            binding.progressBar.max = 7
            binding.progressBar.progress = AccountManager.dailyCount
            binding.progressText.text = AccountManager.dailyCount.toString()
            binding.supportButton.setOnClickListener { showBonusAd() }
        } else {
            binding.bonusLayout.setGone()
        }
    }

    fun showBonusAd() {
        notifyHostConfirm()
        AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                hideLoadingView()
                adFlyweight.show2(requireActivity(), binding.layout, object : AdShowListener {
                    override fun onAdShowError(adError: ApiError) = onAdError()

                    override fun onAdReported(
                        uuid: String, slotId: Int, platformId: Int, adId: String,
                        price: Long, adActivityTime: Long, requestId: String
                    ) = TaskManagerImpl.startTask("", AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
                })
            }

            override fun onAdFailed() {
                hideLoadingView()
                onAdError()
            }
        }, scope = lifecycleScope)
    }

    fun hideLoadingView() = notifyHostAffirm()

    @RequiresApi(26)
    fun requestPinWidget() {
        val manager = AppWidgetManager.getInstance(requireContext())
        if (manager.isRequestPinAppWidgetSupported) {
            manager.requestPinAppWidget(ComponentName(requireContext(), WalletWidgetProvider::class.java), null, null)
            WalletManager.enableFeatureOne()
        }
    }
}
