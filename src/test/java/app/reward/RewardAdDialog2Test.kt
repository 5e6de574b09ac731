package app.reward

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardAdDialog2Test {

    /** The dispatcher's entry dialog: its Lottie animation name is a hidden string, so showing it stops there (README). */
    @Test
    fun showingStopsAtTheHiddenAnimationName() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RewardAdDialog2()
        val failure = assertThrows(IllegalStateException::class.java) {
            dialog.show(activity.supportFragmentManager, "entry")
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(failure.message.orEmpty().contains("composition"))
    }
}
