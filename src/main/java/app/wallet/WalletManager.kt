package app.wallet

import DrariZo.LifecycleScopes
import LorvaTro.TaskPositionReward
import LorvaTro.TaskReward
import androidx.lifecycle.ProcessLifecycleOwner
import app.prefs.PrefsHolder
import app.text.StringDecoder
import com.app.mobile.ui.core.regionCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalletManager {

    private suspend fun flowCollectJob() {
        adFlow.collect {
            AdRewardHolder.fetchConfigGames()
            WithdrawConfigHolder.fetchPaymentPolicy()
        }
    }

    private suspend fun itemLoadJob() {
        instance.fetchPaymentPolicy(object : RequestCallback {
            override fun onSuccess() {
                val lifecycle = ProcessLifecycleOwner.get()
                LifecycleScopes.lifecycleScope(
                    "",
                    "",
                    lifecycle,
                    lifecycle
                ).launch(Dispatchers.IO) {
                    val viewName = instance.getFirstConfig()?.additional?.flag
                    val times = instance.getFirstConfig()?.additional?.needViewCount?: 5
                    val items = mutableListOf(
                        WalletItem(
                            id = 0,
                            addAmount = 30,
                            amount = 30,
                            viewName = viewName,
                            needViewCount = 1,
                            needInviteCount = times,
                            isInputLogin = true,
                            isGoogleLogin = false,
                            isBindInviter = false,
                            isPayPal = false
                        )
                    )
                    if (regionCode == StringDecoder.decode("", "")) {
                        items.addAll(instance.buildWalletItems())
                    }
                    items.forEach { item ->
                        WalletDatabase.walletDao().insertItem(item)
                    }

                }
            }

            override fun onFailed() {}
        })
    }

    class StartupLaunchTask : RequestCallback {
        override fun onSuccess() {
            val lifecycle = ProcessLifecycleOwner.get()
            LifecycleScopes.lifecycleScope(
                "",
                "",
                lifecycle,
                lifecycle
            ).launch(Dispatchers.IO) {
                val viewName = instance.getFirstConfig()?.additional?.flag
                val times = instance.getFirstConfig()?.additional?.needViewCount?: 5

                val items = mutableListOf(
                    WalletItem(
                        id = 0,
                        addAmount = 30,
                        amount = 30,
                        viewName = viewName,
                        needViewCount = 1,
                        needInviteCount = times,
                        isInputLogin = false,
                        isGoogleLogin = false,
                        isBindInviter = false,
                        isPayPal = true
                    )
                )
                if (regionCode == StringDecoder.decode("", "")) {
                    items.addAll(instance.buildWalletItems())
                }
                items.forEach { item ->
                    WalletDatabase.walletDao().insertItem(item)
                }

            }
        }

        override fun onFailed() {}
    }

    object CounterTextHandler : (TaskPositionReward) -> Unit {
        override fun invoke(reward: TaskPositionReward) {
            if (reward.position.isNotEmpty()) {
                val current = instance.counter
                PrefsHolder.get().putInt(StringDecoder.decode("", ""), current + 1)
            }
        }

    }

    object CounterOffsetHandler : (TaskReward) -> Unit {
        override fun invoke(reward: TaskReward) {
            val current = instance.counter
            PrefsHolder.get().putInt(StringDecoder.decode("", ""), current + 2)
        }

    }
}
