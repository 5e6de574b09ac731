package app.about

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdScreenActivityTest {

    /** Its first step parses the status-bar colour, a hidden string: the screen stops there (README). */
    @Test
    fun theAdScreenStopsAtItsHiddenStatusBarColour() {
        assertThrows(RuntimeException::class.java) {
            Robolectric.buildActivity(AdScreenActivity::class.java).setup()
        }
    }
}
