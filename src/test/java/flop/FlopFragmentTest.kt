package flop

import android.os.Looper
import android.view.View
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.reward.dialog.BaseRewardDialog
import com.app.mobile.ui.flop.FlopActivity
import com.app.mobile.ui.flop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlopFragmentTest {

    @Before
    fun frames() {
        // The cards shake one after another without end: with frames 16 ms apart the looper's clock moves on.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    private fun start(): FlopFragment {
        val controller = Robolectric.buildActivity(FlopActivity::class.java).setup()
        val flop = controller.get().supportFragmentManager.fragments.single() as FlopFragment
        waitFor { flop.flopAdapter.started && flop.binding.recyclerView.childCount == 9 }
        return flop
    }

    private fun FlopFragment.tap(card: Int) =
        binding.recyclerView.getChildAt(card).findViewById<View>(R.id.image)!!.performClick()

    private fun FlopFragment.dialogs() = childFragmentManager.fragments.filterIsInstance<BaseRewardDialog<*>>()

    @Test
    fun aTappedCardFlipsUsesOneFlipOfTheHourAndOpensTheTaskDialogWhoseRewardFlipsTheNextCardInAutoMode() {
        val flop = start()
        val flips = flop.viewModel.pageCount.value
        flop.tap(0)
        waitFor { flop.dialogs().isNotEmpty() }
        assertTrue(flop.flopAdapter.items[0].flopped)
        assertEquals(flips - 1, flop.viewModel.pageCount.value)
        assertEquals("${flips - 1}", flop.binding.pageCountText.text.toString())

        // Auto mode (on by default): the reward, then the dialog's close, flips the next card by itself.
        assertTrue(flop.binding.checkBox.isChecked)
        val dialog = flop.dialogs().single()
        dialog.rewardListener!!.onReward()
        dialog.dismiss()
        waitFor { flop.flopAdapter.items[1].flopped }
        assertEquals(flips - 2, flop.viewModel.pageCount.value)
    }

    @Test
    fun withNoFlipsLeftThisHourATappedCardOpensNoTaskDialog() {
        val flop = start()
        flop.viewModel.pageCount.value = 0
        flop.tap(4)
        waitFor { flop.flopAdapter.items[4].flopped }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(0, flop.viewModel.pageCount.value)
        assertTrue(flop.dialogs().isEmpty())
    }
}
