package app.reward

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdPromptActivityTest {

    /** The ad loading dialog starts this page for 1012: with no ad for slot 1012 it answers 1012 and closes. */
    @Test
    fun withoutAnAdForItsSlotThePromptAnswers1012AndCloses() {
        val activity = Robolectric.buildActivity(AdPromptActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(1012, shadowOf(activity).resultCode)
    }
}
