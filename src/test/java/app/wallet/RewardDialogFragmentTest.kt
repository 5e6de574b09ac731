package app.wallet

import androidx.fragment.app.FragmentActivity
import app.reward.task.TaskManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardDialogFragmentTest {

    @Test
    fun theWalletDialogShowsTheBalanceThenStopsAtTheHiddenTierDatabaseName() {
        WalletManager.amountFlow.value = 3000
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wallet = RewardDialogFragment.newInstance()
        assertThrows(IllegalArgumentException::class.java) { wallet.showNow(activity.supportFragmentManager, "wallet") }
        assertEquals((3000f / TaskManagerImpl.getInstance().getRatio()).toString(), wallet.binding.balanceText.text.toString())
    }
}
