package app.wallet

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.reward.task.TaskManagerImpl
import CyroTec.AdConfig
import app.ads2.AdSlotManagerTest.Companion.reportsOf
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import app.ads2.AdSlotManagerTest.Companion.waitFor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdPromptFragmentTest {

    @Test
    fun promptShowsItsCloseLaterAndItsReportedAdLeadsToTheRuleDialogWhichClosesBoth() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val prompt = AdPromptFragment()
        prompt.show(activity.supportFragmentManager, "prompt")
        shadowOf(Looper.getMainLooper()).idle()
        val binding = prompt.binding
        assertEquals(View.INVISIBLE, binding.closeButton.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, binding.closeButton.visibility)

        prompt.onAdReported("uuid", 2000, 1, "ad", 100L, 0L, "request")
        shadowOf(Looper.getMainLooper()).idle()
        val rules = activity.supportFragmentManager.fragments.filterIsInstance<PromptDialog>().single()
        assertTrue(TaskManagerImpl.zeroTime > System.currentTimeMillis())
        useStrategy(slot(1020, AdConfig(1001, "1020", "400", 0, 1)))
        val shown = reportsOf(1020).count { it == "SHOW" }
        rules.binding.dismissButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), activity.supportFragmentManager.fragments)
        // the follow-up ad that the rule dialog's close asks for still shows, with both dialogs gone
        waitFor { reportsOf(1020).count { it == "SHOW" } > shown }
        useStrategy()
        assertEquals(shown + 1, reportsOf(1020).count { it == "SHOW" })
    }
}
