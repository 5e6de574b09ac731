package app.reward

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import CyroTec.AdConfig
import app.ads2.AdSlotManagerTest.Companion.reportsOf
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import app.ads2.AdSlotManagerTest.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardAdDialogTest {

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    /** Closing the page ends the dialog's own jobs, so its ad does not show in a later test. */
    @After
    fun closeTheActivity() {
        controller.pause().stop().destroy()
    }

    private fun openTheDialog(): RewardAdDialog {
        val dialog = RewardAdDialog()
        dialog.show(controller.get().supportFragmentManager, "reward")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /** A tap before the three-second countdown ends is the one press while its ad is on its way. */
    @Test
    fun aTapBeforeTheCountdownEndsIsTheOnlyPress() {
        useStrategy(slot(2001, AdConfig(1001, "2001", "400", 0, 1)))
        val dialog = openTheDialog()
        // the ad that the dialog preloads arrives here, not in a later test
        waitFor { "LOADED" in reportsOf(2001) }
        // each press plays the click sound, then asks for the ad
        var sounds = 0
        ShadowMediaPlayer.setCreateListener { _, _ -> sounds++ }
        dialog.binding.rewardButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        useStrategy()
        assertEquals(1, sounds)
    }

    /** With no ad to show, the button can be tapped again. */
    @Test
    fun aTapThatFindsNoAdLeavesTheButtonToTapAgain() {
        useStrategy()
        val dialog = openTheDialog()
        dialog.binding.rewardButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.binding.rewardButton.isClickable)
    }
}
