package app.reward.task

import app.wallet.WalletManager
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class TaskReporterTest {

    @get:Rule
    val server = AppServerRule()

    private class Result : RewardCallback {
        var amount: Long? = null
        var code: Int? = null
        override fun onReward(rewardCoinNumber: Long) { amount = rewardCoinNumber }
        override fun onError(code: Int, message: String) { this.code = code }
    }

    private fun report(result: Result) =
        TaskReporter.reportTask("uuid-1", "task-1", 2000, 1, "ad-1", 5_000, 30_000, result, MainScope())

    @Test
    fun anAdsTaskReportIsCreditedByTheServerAndRaisesTheCoinBalance() {
        server.signIn("wx-code-1")
        val before = WalletManager.goldFlow.value

        val result = Result()
        report(result)
        server.await { result.amount != null }

        val user = server.state.users.values.single()
        assertEquals(user.coins, result.amount)
        assertEquals(before + result.amount!!.toInt(), WalletManager.goldFlow.value)
    }

    @Test
    fun aReportTheServerRefusesEndsInTheErrorCallbackAndCreditsNothing() {
        val before = WalletManager.goldFlow.value
        val result = Result()
        report(result)
        server.await { result.code != null }
        assertEquals(401, result.code)
        assertEquals(before, WalletManager.goldFlow.value)
    }
}
