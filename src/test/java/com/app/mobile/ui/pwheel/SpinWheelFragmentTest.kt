package com.app.mobile.ui.pwheel

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import CyroTec.AdConfig
import app.ads2.AdSlotManagerTest.Companion.reportsOf
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.grid.RewardViewModel
import app.reward.dialog.BaseRewardDialog
import com.app.mobile.ui.core.FragmentHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpinWheelFragmentTest {

    private fun start(): SpinWheelFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java)
            .putExtra("", SpinWheelFragment::class.java.name)
        val wheel = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.single() as SpinWheelFragment
        waitFor { wheel.binding.animationView.composition != null }
        // Robolectric keeps every window's visibility GONE, so the Lottie drawable holds its play until it is
        // shown; the view is told it is shown, as a device's window does.
        wheel.binding.animationView.onVisibilityAggregated(true)
        return wheel
    }

    private fun SpinWheelFragment.dialogs() = childFragmentManager.fragments.filterIsInstance<BaseRewardDialog<*>>()

    @Test
    fun aSpinEndsInTheTaskDialogWhoseRewardIsClaimedAndTheBoxItReachesOpensThroughItsOwnDialog() {
        val wheel = start()
        val boxes = ViewModelProvider(wheel)[RewardViewModel::class.java]
        val spins = boxes.timesFlow.value

        wheel.binding.spinButton.performClick()
        waitFor { wheel.dialogs().isNotEmpty() }
        assertEquals(spins - 1, boxes.timesFlow.value)
        assertEquals(View.GONE, wheel.binding.animationView.visibility)
        val spinDialog = wheel.dialogs().single()
        spinDialog.rewardListener!!.onReward()
        spinDialog.dismiss()
        waitFor { wheel.dialogs().isEmpty() && wheel.binding.recyclerView.childCount == 4 }
        fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
        waitFor { toast() != null }
        assertEquals(wheel.getString(R.string.spin_reward_claimed), toast())

        // The first box needs one spin: it opens now, through a task dialog of its own.
        assertEquals(1, boxes.tiersFlow.value[0].status)
        wheel.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.box_image)!!.performClick()
        waitFor { wheel.dialogs().isNotEmpty() }
        wheel.dialogs().single().rewardListener!!.onReward()
        assertEquals(2, boxes.tiersFlow.value[0].status)
    }

    @Test
    fun withNoSpinsLeftThisHourTheWheelDoesNotTurn() {
        val wheel = start()
        val boxes = ViewModelProvider(wheel)[RewardViewModel::class.java]
        boxes.timesFlow.value = 0
        wheel.binding.spinButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(!wheel.binding.animationView.isAnimating && wheel.dialogs().isEmpty())
        assertEquals(0, boxes.timesFlow.value)
    }

    @Test
    fun theWheelShowsSlot1040sBannerInItsAdContainer() {
        useStrategy(slot(1040, AdConfig(3, "1040", "100", 0, 1)))
        val wheel = start()
        waitFor { "CLOSE" in reportsOf(1040) }
        // The banner went into the wheel's container; its report then hides the container (AdLoadListener).
        assertEquals(listOf("LOAD", "LOADED", "SHOW", "CLOSE"), reportsOf(1040).distinct())
        assertTrue(wheel.binding.adContainer.childCount > 0)
    }
}
