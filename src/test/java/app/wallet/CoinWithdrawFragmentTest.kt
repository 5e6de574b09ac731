package app.wallet

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CoinWithdrawFragmentTest {

    @Test
    fun theCashWithdrawDialogShowsTheCoinBalance() {
        WalletManager.amountFlow.value = 12345
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val withdraw = CoinWithdrawFragment()
        withdraw.showNow(activity.supportFragmentManager, "withdraw")
        ShadowLooper.idleMainLooper()
        assertEquals("12345", withdraw.binding.coinCountText.text.toString())
    }
}
