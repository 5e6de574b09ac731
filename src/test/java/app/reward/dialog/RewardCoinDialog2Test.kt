package app.reward.dialog

import LorvaTro.TaskPositionReward
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.reward.task.CoinAmount
import app.service.EventBus
import app.service.ServiceLocator
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardCoinDialog2Test {

    @Test
    fun theRewardOfItsTaskPositionIsAddedAndClosingPostsTheCoins() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bus = ServiceLocator.get(EventBus::class.java)
        val amounts = mutableListOf<CoinAmount>()
        bus.subscribe<CoinAmount>(activity, CoinAmount::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, false) { amounts += it }
        val dialog = RewardCoinDialog2.newInstance(0, "task-3")
        dialog.show(activity.supportFragmentManager, "coins")
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

        bus.post(TaskPositionReward::class.java.name, TaskPositionReward("task-3", 40), 0L)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // rewarded: the action button now closes the dialog
        dialog.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        assertFalse(dialog.isAdded)
        assertTrue(CoinAmount(40) in amounts)
    }
}
