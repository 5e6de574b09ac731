package app.wallet

import androidx.core.app.proto.PrePay
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import LorvaTro.TaskReward
import app.service.EventBus
import app.service.ServiceLocator
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.junit.Assert.assertThrows
import server.AppServerRule
import server.ServerState

@RunWith(RobolectricTestRunner::class)
class WalletManagerTest {

    @get:Rule
    val server = AppServerRule()

    private fun signedInUser(coins: Long): ServerState.User {
        return server.signIn("wx-wallet").also { it.coins = coins }
    }

    private fun withdraw(cash: Int): WithdrawErrorCode {
        var result: WithdrawErrorCode? = null
        WalletManager.submitWithdraw(WithdrawItem(0, cash, cash, "tier", 1, 0, false, false, false, true),
            object : WithdrawSuccessListener {
                override fun onWithdrawSucceeded(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem) {
                    result = withdrawErrorCode
                }
            })
        server.await { result != null }
        return result!!
    }

    @Test
    fun aWithdrawalLowersTheBalanceAndShowsInTheRecords() {
        val user = signedInUser(coins = 500_000)
        val successes = WalletManager.adFlow.value

        assertEquals(WithdrawErrorCode.SUCCESS, withdraw(30))
        assertEquals(200_000L, user.coins)
        assertEquals(successes + 1, WalletManager.adFlow.value)

        // the records page asks for its first page; the server's record of the withdrawal comes back
        val page = Robolectric.buildActivity(WithdrawalHistoryActivity::class.java).create().start().resume()
        val records = page.get().screenConfig.records
        server.await { records.value != null }
        assertEquals(listOf(300_000L to 1), records.value!!.map { it.amount to it.status })
        // shown, its row stops at the hidden colour of the record's status
        assertThrows(StringIndexOutOfBoundsException::class.java) { page.visible() }
    }

    @Test
    fun aTierAboveTheBalanceIsRefusedAndNothingIsDeducted() {
        val user = signedInUser(coins = 100_000)

        assertEquals(WithdrawErrorCode.FAILED, withdraw(30))
        assertEquals(100_000L, user.coins)
        assertTrue(user.withdrawals.isEmpty())
        assertTrue(server.state.received.contains(PrePay.PrePayReq.getDescriptor().fullName))
    }

    @Test
    fun aWithdrawalTheServerCannotBeReachedForEndsAsFailed() {
        signedInUser(coins = 500_000)
        server.server.stop()
        assertEquals(WithdrawErrorCode.FAILED, withdraw(30))
    }

    @Test
    fun aTaskRewardRaisesTheCoinsWhileTheAppIsInTheForeground() {
        // the app's start registered the wallet's observers on the process lifecycle, which the manifest's startup
        // provider starts; it is one per JVM here, and earlier tests' apps left it stopped
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        val before = WalletManager.goldFlow.value
        ServiceLocator.get(EventBus::class.java).post(TaskReward::class.java.name, TaskReward(30), 0L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 30, WalletManager.goldFlow.value)
    }
}
