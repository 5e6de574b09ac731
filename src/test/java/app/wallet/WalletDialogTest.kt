package app.wallet

import LorvaTro.TaskPositionReward
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.service.EventBus
import app.service.ServiceLocator
import kotlinx.coroutines.Dispatchers
import app.reward.task.TaskManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WalletDialogTest {

    @Test
    fun theWalletDialogShowsTheBalanceInCoinsPerRatio() {
        WalletManager.withdrawing = true
        WalletManager.amountFlow.value = 2000
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wallet = WalletDialog()
        wallet.showNow(activity.supportFragmentManager, "wallet")
        ShadowLooper.idleMainLooper()
        assertEquals((2000f / TaskManagerImpl.taskManager.ratio).toString(), wallet.binding.ratioText.text.toString())
    }

    /** A withdrawal answered after the dialog was closed shows no cash dialog and does not crash the app. */
    @Test
    fun aWithdrawalAnsweredAfterTheDialogClosedEndsQuietly() {
        WalletManager.withdrawing = true
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wallet = WalletDialog()
        wallet.showNow(activity.supportFragmentManager, "wallet")
        val tier = WithdrawItem(1, 100, 1, "tier", 0, 0, false, false, false, false)
        wallet.adapter.updateItems(listOf(tier), true)
        wallet.dismissNow()
        WithdrawResultCallback(wallet).onWithdrawSucceeded(WithdrawErrorCode.SUCCESS, tier)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.none { it is CashSuccessDialog })
    }

    /** The novice tier withdrawn while the list was refreshed to other tiers still counts its ad view. */
    @Test
    fun aNoviceWithdrawalAnsweredAfterTheListChangedCountsItsView() {
        WalletManager.withdrawing = true
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val counted = mutableListOf<TaskPositionReward>()
        ServiceLocator.get(EventBus::class.java).subscribe<TaskPositionReward>(activity, TaskPositionReward::class.java.name,
            Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { counted += it }
        val wallet = WalletDialog()
        wallet.showNow(activity.supportFragmentManager, "wallet")
        val novice = WithdrawItem(1, 100, 1, "novice", 0, 0, false, false, false, true)
        wallet.adapter.updateItems(listOf(WithdrawItem(2, 500, 5, "tier", 0, 0, false, false, false, false)), true)
        WithdrawResultCallback(wallet).onWithdrawSucceeded(WithdrawErrorCode.SUCCESS, novice)
        ShadowLooper.idleMainLooper()
        assertEquals(1, counted.size)
    }
}
