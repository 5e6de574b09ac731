package app.reward.dialog

import LorvaTro.TaskPositionReward
import android.os.Looper
import androidx.lifecycle.Lifecycle
import app.service.EventBus
import app.service.ServiceLocator
import androidx.appcompat.app.AppCompatActivity
import app.wallet.WalletManager
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskRewardDialogTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theRewardedAdsReportStartsTheTaskCreditsItsCoinsAndClosingPostsTheNoviceState() {
        // a plain host: a BaseActivity's hint dialog stops at the hidden name of the inflater service
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bus = ServiceLocator.get(EventBus::class.java)
        val rewards = mutableListOf<TaskPositionReward>()
        val novice = mutableListOf<NoviceState>()
        bus.subscribe<TaskPositionReward>(activity, TaskPositionReward::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, false) { rewards += it }
        bus.subscribe<NoviceState>(activity, NoviceState::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, false) { novice += it }
        val dialog = TaskRewardDialog.newInstance("task-position-1", novice = true)
        dialog.show(activity.supportFragmentManager, "task")
        idle()
        val coins = WalletManager.amountFlow.value

        dialog.onAdReported("uuid-1", 2000, 1, "ad-1", 5_000, 30_000, "request-1")
        idle()

        // the position and the novice flag share the hidden argument key: the task is started under the position read
        val reward = rewards.single()
        assertEquals(coins + reward.reward, WalletManager.amountFlow.value)

        dialog.binding.closeButton.performClick()
        idle()
        assertTrue(novice.single().isNovice)
        assertTrue(!dialog.isAdded)
    }
}
