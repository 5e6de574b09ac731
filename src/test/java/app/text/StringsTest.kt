package app.text

import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.RewardAdReportDot
import androidx.core.app.proto.RewardAmountPre
import app.account.AccountManager
import app.report.type.ActionType
import app.reward.task.TaskReporter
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
        server.signIn("wx-reports")
        AccountManager.fetchMarketingRisk()
        val expected = listOf(RewardAdReportDot.TaskReportDotRequest.getDescriptor(), RewardAmountPre.TaskReportPreRequest.getDescriptor(),
            GetMarketingRisk.GetMarketingReq.getDescriptor()).map { it.fullName }
        server.await { server.state.received.containsAll(expected) }
    }
}
