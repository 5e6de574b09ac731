package app.reward

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRewardDialogFragmentTest {

    /** The dispatcher's 2001 dialog: its rewarded ad's report keeps the ad record for the task; the rewarded form closes on its button. */
    @Test
    fun theAdsReportKeepsItsRecordAndTheRewardedFormClosesOnItsButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AdRewardDialogFragment.FACTORY.create(true)
        dialog.show(activity.supportFragmentManager, "reward")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dialog.binding.secondaryButton.visibility)

        dialog.onAdReported("uuid-9", 2001, 1, "ad-9", 5_000, 10_000, "request-9")
        assertEquals("ad-9", FirstTaskManager.cachedStatus?.adId)

        dialog.binding.secondaryButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
