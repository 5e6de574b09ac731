package app.wallet

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class CoinWithdrawFragmentTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun aTierPickedOnTheCashWithdrawDialogIsPaidByTheServer() {
        val user = server.signIn("wx-cash").also { it.coins = 500_000 }
        WalletManager.amountFlow.value = 500_000

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val withdraw = CoinWithdrawFragment()
        withdraw.showNow(activity.supportFragmentManager, "withdraw")
        ShadowLooper.idleMainLooper()
        assertEquals("500000", withdraw.binding.coinCountText.text.toString())

        withdraw.onWalletItem(CoinState(300_000, 1, WithdrawCondition("tier", 0, 0, 0, 0, true)))
        server.await { user.withdrawals.isNotEmpty() }
        assertEquals(200_000L, user.coins)
    }
}
