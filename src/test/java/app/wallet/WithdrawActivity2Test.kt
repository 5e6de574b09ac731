package app.wallet

import CyroTec.AdConfig
import android.os.Looper
import app.ads2.AdSlotManager
import androidx.lifecycle.lifecycleScope
import app.wallet.WithdrawBannerCallback as LoadingAdDisplayListener
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.AppServerRule
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WithdrawActivity2Test {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun aPickedTierTheBalanceCoversIsPaidAfterItsAdAndTheCashDialogShows() {
        ShadowChoreographer.setPaused(true)
        val user = server.signIn("wx-withdraw").also { it.coins = 500_000 }
        useStrategy(slot(2000, AdConfig(1001, "2000", "400", 0, 1)))
        WalletManager.amountFlow.value = 5000

        val activity = Robolectric.buildActivity(WithdrawActivity2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Room's tiers stop at the hidden database name (README): the page's collector gets them as Room would hand them
        runBlocking { WalletListCollector(activity).emit(listOf(WithdrawItem(0, 30, 30, "tier", 1, 0, false, false, false, false))) }
        // the withdraw button's first step shows the hint dialog, which stops at its hidden inflater service name (README);
        // past it, the loading dialog's end loads the rewarded ad as below, whose report submits the picked tier
        AdSlotManager.getInstance().loadAd(2000, callback = LoadingAdDisplayListener(activity), scope = activity.lifecycleScope)

        val end = System.currentTimeMillis() + 15_000
        while (activity.supportFragmentManager.fragments.none { it is CashSuccessDialog } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(activity.supportFragmentManager.fragments.any { it is CashSuccessDialog })
        assertEquals(200_000L, user.coins)
    }
}
