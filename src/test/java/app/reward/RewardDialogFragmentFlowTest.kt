package app.reward

import CyroTec.AdConfig
import LorvaTro.TaskReward
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.proto.RewardAdReportDot
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads2.AdSlotManager
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.service.EventBus
import app.service.ServiceLocator
import app.wallet.WalletManager
import com.app.mobile.ui.core.createRewardDialog
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServerRule
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardDialogFragmentFlowTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun theRewardDialogsRewardedAdEndCreditsTheCoinsAndOpensTheEntryDialog() {
        // the rewarded slot 2001 is served by the Pangle stand-in, as the server's strategy names it
        useStrategy(slot(2001, AdConfig(1001, "2001", "400", 0, 1)))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val rewards = mutableListOf<TaskReward>()
        ServiceLocator.get(EventBus::class.java).subscribe<TaskReward>(activity, TaskReward::class.java.name,
            Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { rewards += it }
        val coins = WalletManager.amountFlow.value

        val dialog = createRewardDialog() as RewardDialogFragment2
        dialog.show(activity.supportFragmentManager, "reward")
        shadowOf(Looper.getMainLooper()).idle()
        // the tap first shows the loading spinner, which stops at its hidden inflater service name (README); from
        // there the tap loads slot 2001 into the dialog's own callback, as this does
        dialog.binding.confirmButton.isClickable = false
        AdSlotManager.getInstance().loadAd(2001, callback = RewardDialogFragment2.RewardAdLoadCallback(1022, dialog),
            scope = dialog.lifecycleScope)

        // the ad plays in the dialog's layout; its end finishes the task: the coins go to the wallet
        waitFor { rewards.isNotEmpty() && !dialog.isAdded }
        assertEquals(coins + rewards.single().reward, WalletManager.amountFlow.value)
        assertTrue(rewards.single().reward > 0)
        assertTrue(activity.supportFragmentManager.fragments.any { it is AdCountdownDialog })
        // the rewarded ad's load, show and close went to the server as reports
        val dot = RewardAdReportDot.TaskReportDotRequest.getDescriptor().fullName
        server.await { synchronized(server.state) { server.state.received.count { it == dot } } >= 3 }
    }
}
