package app.reward.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.account.ActionListener
import app.wallet.WalletManager
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class WithdrawDialogTest {

    @get:Rule
    val server = AppServerRule()

    private fun signIn(): server.ServerState.User {
        var accepted = false
        AccountManager.loginWithCode(MainScope(), 1, "wx-withdraw-dialog", object : ActionListener {
            override fun onAccept() { accepted = true }
            override fun onDecline() {}
            override fun onDismiss() {}
            override fun onLearnMore() {}
        })
        server.await { accepted }
        return server.state.users.values.single()
    }

    @Test
    fun withdrawingSendsTheBalanceToTheServerWhichPaysItOutAndTheDialogCloses() {
        val user = signIn()
        user.coins = 1_000_000_000
        WalletManager.amountFlow.value = 500
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = WithdrawDialog()
        dialog.show(activity.supportFragmentManager, "withdraw")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.binding.withdrawButton.performClick()
        server.await { !dialog.isAdded }

        assertEquals(1, user.withdrawals.size)
        assertTrue(user.coins < 1_000_000_000)
    }

    @Test
    fun theDetailsOpenTheLevelListInsteadOfTheDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = WithdrawDialog()
        dialog.show(activity.supportFragmentManager, "withdraw")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.binding.detailsText.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(ListBottomSheet::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })
    }
}
