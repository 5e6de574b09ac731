package app.wallet.novice

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.account.AccountManager
import app.account.ActionListener
import app.prefs.PrefsHolder
import app.wallet.AdViewCountStore
import app.wallet.AdWaitFragment
import app.wallet.CoinState
import app.wallet.LoadingDialogFragment
import app.wallet.WalletManager
import app.wallet.WalletV2Adapter
import app.wallet.WithdrawCondition
import app.wallet.WithdrawItem
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.AppServerRule
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckInDialogFragmentTest {

    @get:Rule
    val server = AppServerRule()

    // a tier of a million coins that needs two ads watched, with times left and its withdraw on
    private val tier = CoinState(1_000_000, 1, WithdrawCondition(null, 0, 2, 0, 0, true))

    private fun openWithNoviceTier(checkIns: Int): CheckInDialogFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the check-ins are WalletManager's watched-ad count, kept under its hidden (empty) key
        PrefsHolder.get().clear()
        PrefsHolder.get().putInt("", checkIns)
        WalletManager.setWalletConfigs(listOf(tier))
        val dialog = CheckInDialogFragment.create(true)
        dialog.show(activity.supportFragmentManager, "check-in")
        shadowOf(Looper.getMainLooper()).idle()
        // Room's tiers stop at the hidden database name (README): the novice tier is handed to the list as Room would
        val tiers = dialog.binding.rewardList.adapter as WalletV2Adapter
        tiers.setItems(listOf(WithdrawItem(0, 30, 30, null, 1, 0, true, false, false, false)), true)
        return dialog
    }

    @Test
    fun aNoviceTierOpensTheCheckInTipBeforeFiveCheckInsAndItsWithdrawSheetWhileItsAdsAreUnwatched() {
        val dialog = openWithNoviceTier(3)
        assertEquals(60, dialog.binding.checkInProgress.progress)
        dialog.binding.withdrawButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.childFragmentManager.fragments.single() is AdWaitFragment)

        PrefsHolder.get().putInt("", 5)
        AdViewCountStore.setAdViewCount(1)
        dialog.binding.withdrawButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.childFragmentManager.fragments.any { it is app.wallet.withdraw.WithdrawFragment })
    }

    @Test
    fun atFiveCheckInsTheTiersWatchedAdsStartTheWithdrawWhateverTheCoins() {
        var signedIn = false
        AccountManager.loginWithCode(MainScope(), 1, "wx-check-in", object : ActionListener {
            override fun onAccept() { signedIn = true }
            override fun onDecline() {}
        })
        server.await { signedIn }
        val dialog = openWithNoviceTier(5)
        WalletManager.goldFlow.value = 0
        // the sign-in's own writes land on the same hidden key: the check-ins are set after them
        PrefsHolder.get().putInt("", 5)
        AdViewCountStore.setAdViewCount(2)
        dialog.binding.withdrawButton.performClick()
        // the withdraw's confirm dialog (the loading dialog, which ends itself on its ticks) opens; no sheet does
        dialog.childFragmentManager.executePendingTransactions()
        assertTrue(dialog.childFragmentManager.fragments.single() is LoadingDialogFragment)
    }

    @Test
    fun itsAnimationsStopWhenItIsDismissed() {
        // Robolectric runs a never-ending animator for two rounds: frames 16 ms apart follow the looper's clock
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = CheckInDialogFragment.create(true)
        dialog.show(activity.supportFragmentManager, "check-in")
        val looper = shadowOf(Looper.getMainLooper())
        repeat(4) { looper.idleFor(Duration.ofMillis(50)) }
        val button = dialog.binding.withdrawButton
        assertNotEquals(1f, button.scaleX)

        dialog.dismiss()
        looper.idleFor(Duration.ofMillis(16))
        val dismissed = button.scaleX
        repeat(2) { looper.idleFor(Duration.ofMillis(50)) }
        assertEquals(dismissed, button.scaleX)
    }
}
