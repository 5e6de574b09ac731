package app.wallet

import CyroTec.AdConfig
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServerRule
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WithdrawFragmentTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun aPickedTierIsWithdrawnAfterTheLoadingDialogAndTheAdAndTheCashDialogShows() {
        val user = server.signIn("wx-withdraw").also { it.coins = 500_000 }
        // the rewarded slot 2000 is served by the Pangle stand-in
        useStrategy(slot(2000, AdConfig(1001, "2000", "400", 0, 1)))
        WalletManager.amountFlow.value = 5000

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WithdrawFragment()
        fragment.show(activity.supportFragmentManager, "withdraw")
        shadowOf(Looper.getMainLooper()).idle()
        // Room's tiers stop at the hidden database name (README): the tier is handed to the adapter as Room would
        fragment.adapter.submitList(listOf(WithdrawItem(0, 30, 30, "tier", 1, 0, false, false, false, false)), true)
        fragment.binding.withdrawButton.performClick()

        // the loading dialog's end (100 ticks of 30 ms) loads the ad; the ad's report submits the tier, the server pays it
        val end = System.currentTimeMillis() + 15_000
        while (activity.supportFragmentManager.fragments.none { it is CashSuccessDialog } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(activity.supportFragmentManager.fragments.any { it is CashSuccessDialog })
        assertEquals(200_000L, user.coins)
        assertEquals(1, user.withdrawals.size)
    }
}
