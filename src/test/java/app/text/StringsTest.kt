package app.text

import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.RewardAdReportDot
import androidx.core.app.proto.RewardAmountPre
import app.account.AccountManager
import app.account.ActionListener
import app.report.type.ActionType
import app.reward.task.TaskReporter
import kotlinx.coroutines.MainScope
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class StringsTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun theAdReportsAndTheMarketingPingReachTheServer() {
        Strings().reportAction(ActionType.SHOW, "uuid-1", 2000, 2, "2-2000", 0, "", 500L, 1, 3000L)
        TaskReporter.preReportTask("task-1", 2000, 2, "2-2000", 500L)
        var signedIn = false
        AccountManager.loginWithCode(MainScope(), 1, "wx-reports", object : ActionListener {
            override fun onAccept() { AccountManager.fetchUserInfo(MainScope()); signedIn = true }
            override fun onDecline() {}
            override fun onDismiss() {}
            override fun onLearnMore() {}
        })
        server.await { signedIn && AccountManager.userInfo?.openid == server.state.users.keys.singleOrNull() }
        AccountManager.fetchMarketingRisk()
        val expected = listOf(RewardAdReportDot.TaskReportDotRequest.getDescriptor(), RewardAmountPre.TaskReportPreRequest.getDescriptor(),
            GetMarketingRisk.GetMarketingReq.getDescriptor()).map { it.fullName }
        server.await { server.state.received.containsAll(expected) }
    }
}
