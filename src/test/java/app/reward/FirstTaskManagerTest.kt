package app.reward

import app.reward.task.RewardCallback
import app.reward.task.TaskReporter
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class FirstTaskManagerTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun noviceModeFollowsTheServersFirstTaskStatus() {
        FirstTaskManager.applyNoviceMode(0)
        FirstTaskManager.fetchFirstTaskStatus()
        server.await { FirstTaskManager.isNoviceMode }

        server.signIn("wx-code-2")
        var credited = false
        TaskReporter.reportTask("uuid-2", "task-2", 2000, 1, "ad-2", 5_000, 30_000, object : RewardCallback {
            override fun onReward(rewardCoinNumber: Long) { credited = true }
            override fun onError(code: Int, message: String) {}
        }, MainScope())
        server.await { credited }

        FirstTaskManager.fetchFirstTaskStatus()
        server.await { !FirstTaskManager.isNoviceMode }
        assertFalse(FirstTaskManager.isNoviceMode)
        assertTrue(server.state.users.values.single().taskReports > 0)
    }
}
