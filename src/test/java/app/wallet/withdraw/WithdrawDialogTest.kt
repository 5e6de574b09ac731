package app.wallet.withdraw

import androidx.fragment.app.FragmentActivity
import app.wallet.WithdrawItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WithdrawDialogTest {

    @Test
    fun aTierOpensItsWithdrawSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WithdrawDialog.showSheet(activity.supportFragmentManager, WithdrawItem(7, 5000, 5000, null, 2, 0, false, true, false, false))
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.fragments.single()
        assertTrue(sheet is WithdrawFragment && sheet.isAdded)
    }
}
