package app.reward

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.reward.task.TaskManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardAdDialog2Test {

    /**
     * The dispatcher's entry dialog: its Lottie animation name is a hidden string, so showing it stops there (README);
     * a rewarded ad's report still counts the claim.
     */
    @Test
    fun showingStopsAtTheHiddenAnimationNameAndTheAdsReportCountsTheClaim() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RewardAdDialog2()
        assertThrows(IllegalStateException::class.java) {
            dialog.show(activity.supportFragmentManager, "entry")
            shadowOf(Looper.getMainLooper()).idle()
        }
        val claims = TaskManagerImpl.claimCount

        dialog.onAdReported("uuid-2", 2001, 1, "ad-2", 4_000, 20_000, "request-2")
        assertEquals(claims + 1, TaskManagerImpl.claimCount)
    }
}
