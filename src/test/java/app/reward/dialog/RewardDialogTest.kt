package app.reward.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.reward.task.CoinAmount
import app.service.EventBus
import app.service.ServiceLocator
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardDialogTest {

    @Test
    fun theRewardCountsUpToItsCoinsAndClosingPostsTheCoinAmount() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val amounts = mutableListOf<CoinAmount>()
        ServiceLocator.get(EventBus::class.java).subscribe<CoinAmount>(activity, CoinAmount::class.java.name,
            Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { amounts += it }
        val dialog = RewardDialog.newInstance(500)
        dialog.show(activity.supportFragmentManager, "reward")
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

        // the count's format is hidden: the number stands before its (hidden) unit
        assertTrue(dialog.binding.countView.text.startsWith("500"))
        assertEquals(View.VISIBLE, dialog.binding.closeView.visibility)

        dialog.binding.closeView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertFalse(dialog.isAdded)
        assertTrue(CoinAmount(500) in amounts)
    }
}
