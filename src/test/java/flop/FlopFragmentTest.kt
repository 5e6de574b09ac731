package flop

import android.os.Looper
import android.view.View
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.reward.dialog.BaseRewardDialog
import com.app.mobile.ui.flop.FlopActivity
import com.app.mobile.ui.flop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlopFragmentTest {

    @Test
    fun aFlippedCardUsesOneOfTheHoursFlipsAndOpensTheTaskDialogUntilNoneAreLeft() {
        val controller = Robolectric.buildActivity(FlopActivity::class.java).setup()
        val flop = controller.get().supportFragmentManager.fragments.single() as FlopFragment
        waitFor { flop.binding.recyclerView.childCount == 9 }
        val flips = flop.viewModel.pageCount.value
        fun flip(card: Int) {
            flop.binding.recyclerView.getChildAt(card).findViewById<View>(R.id.image)!!.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
        flip(0)
        assertEquals(flips - 1, flop.viewModel.pageCount.value)
        assertEquals("${flips - 1}", flop.binding.pageCountText.text.toString())
        assertTrue(flop.childFragmentManager.fragments.single() is BaseRewardDialog<*>)

        flop.viewModel.pageCount.value = 0
        flip(4)
        assertEquals(0, flop.viewModel.pageCount.value)
        assertEquals(1, flop.childFragmentManager.fragments.size)
        controller.pause().stop().destroy()
    }
}
