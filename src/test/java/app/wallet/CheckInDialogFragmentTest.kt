package app.wallet

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckInDialogFragmentTest {

    @Test
    fun thePageListsTheWithdrawTiersAndATapOnATierSelectsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = CheckInDialogFragment()
        page.show(activity.supportFragmentManager, "check-in")
        shadowOf(Looper.getMainLooper()).idle()

        val tiers = page.mBinding.rv.adapter as WithdrawListAdapter
        assertEquals(WalletManager.buildWalletItems().map { it.cash }, tiers.items.map { it.cash })
        assertEquals(0, tiers.selectedIndex)
        tiers.checkCallback!!(2)
        assertEquals(2, tiers.selectedIndex)
    }
}
