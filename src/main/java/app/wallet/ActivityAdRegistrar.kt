package app.wallet

import DrariZo.ActivityListener
import app.service.EventBus
import app.service.ServiceLocator
import androidx.fragment.app.FragmentActivity

internal class ActivityAdRegistrar(
    private val coinState: CoinState
) : ActivityListener {
    override fun onActivity(activity: FragmentActivity) {
        val coinBalance = CoinBalance(coinState.coin)
        val eventBus = ServiceLocator.get(EventBus::class.java)
        // The event is keyed by its class name and posted without delay.
        val name = CoinBalance::class.java.name
        eventBus.post(name, coinBalance, 0L)
    }
}
