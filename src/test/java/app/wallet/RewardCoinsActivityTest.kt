package app.wallet

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardCoinsActivityTest {

    @Test
    fun startOpensTheRewardPageWhichStopsAtItsHiddenTip() {
        val app = RuntimeEnvironment.getApplication()
        RewardCoinsActivity.start(app, true, 500, "task")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RewardCoinsActivity::class.java.name, intent.component!!.className)
        assertThrows(IndexOutOfBoundsException::class.java) {
            Robolectric.buildActivity(RewardCoinsActivity::class.java, intent).setup()
        }
    }
}
