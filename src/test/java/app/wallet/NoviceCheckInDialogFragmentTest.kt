package app.wallet

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoviceCheckInDialogFragmentTest {

    @Test
    fun aNoviceTierOpensTheCheckInTipBeforeFiveCheckInsAndItsWithdrawSheetFromThenOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the check-ins are WalletManager's watched-ad count, kept under its hidden (empty) key
        PrefsHolder.get().clear()
        PrefsHolder.get().putInt("", 3)
        WalletManager.setWalletConfigs(null)
        val dialog = NoviceCheckInDialogFragment.newInstance(true)
        dialog.show(activity.supportFragmentManager, "check-in")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(60, dialog.binding.checkInProgress.progress)

        // Room's tiers stop at the hidden database name (README): the novice tier is handed to the list as Room would
        val tiers = dialog.binding.rewardList.adapter as WalletV2Adapter
        tiers.setItems(listOf(WithdrawItem(0, 30, 30, null, 1, 0, true, false, false, false)), true)
        dialog.binding.withdrawButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.childFragmentManager.fragments.single() is AdWaitFragment)

        PrefsHolder.get().putInt("", 5)
        dialog.binding.withdrawButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.childFragmentManager.fragments.any { it is app.wallet.withdraw.WithdrawFragment })
    }
}
