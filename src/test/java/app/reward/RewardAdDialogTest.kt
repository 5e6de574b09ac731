package app.reward

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardAdDialogTest {

    /** A tap before the three-second countdown ends is the one press: the countdown does not press again. */
    @Test
    fun aTapBeforeTheCountdownEndsIsTheOnlyPress() {
        useStrategy()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RewardAdDialog()
        dialog.show(activity.supportFragmentManager, "reward")
        shadowOf(Looper.getMainLooper()).idle()
        // each press plays the click sound, then asks for the ad
        var sounds = 0
        ShadowMediaPlayer.setCreateListener { _, _ -> sounds++ }
        dialog.binding.rewardButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertEquals(1, sounds)
    }
}
