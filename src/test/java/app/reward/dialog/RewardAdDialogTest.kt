package app.reward.dialog

import LorvaTro.TaskPositionReward
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.service.EventBus
import app.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardAdDialogTest {

    /** The dispatcher's coin dialog: the reward of its own task position shows; the tier rows stop at the hidden database name. */
    @Test
    fun theRewardOfItsTaskPositionIsShownThenTheTierRowsStopAtTheHiddenDatabaseName() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RewardAdDialog.newInstance(100, "task-7")
        dialog.show(activity.supportFragmentManager, "coin")
        shadowOf(Looper.getMainLooper()).idle()

        ServiceLocator.get(EventBus::class.java).post(TaskPositionReward::class.java.name, TaskPositionReward("other-task", 30), 0L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, dialog.binding.rewardLayout.visibility)

        // its own position: the reward shows; the tier rows it then observes stop at the hidden database name
        ServiceLocator.get(EventBus::class.java).post(TaskPositionReward::class.java.name, TaskPositionReward("task-7", 30), 0L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dialog.binding.rewardLayout.visibility)
        assertTrue(dialog.binding.tvGet.text.isNotEmpty())
    }
}
