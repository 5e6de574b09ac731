package com.app.mobile.ui.pwheel

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.grid.RewardViewModel
import app.reward.dialog.BaseRewardDialog
import com.app.mobile.ui.core.FragmentHostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SpinWheelFragmentTest {

    @Test
    fun aSpinEndsInTheTaskDialogAndTheBoxItReachesOpensThroughItsOwnDialog() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java)
            .putExtra("", SpinWheelFragment::class.java.name)
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup()
        val wheel = controller.get().supportFragmentManager.fragments.single() as SpinWheelFragment
        val boxes = ViewModelProvider(wheel)[RewardViewModel::class.java]
        fun dialogs() = wheel.childFragmentManager.fragments.filterIsInstance<BaseRewardDialog<*>>()
        waitFor { wheel.binding.animationView.composition != null }
        val spins = boxes.timesFlow.value

        wheel.binding.spinButton.performClick()
        waitFor { dialogs().isNotEmpty() }
        assertEquals(spins - 1, boxes.timesFlow.value)
        dialogs().single().rewardListener!!.onReward()
        dialogs().single().dismissAllowingStateLoss()
        waitFor { dialogs().isEmpty() && wheel.binding.recyclerView.childCount == 4 }

        // The first box needs one spin: it opens now, through a task dialog of its own.
        assertEquals(1, boxes.tiersFlow.value[0].status)
        wheel.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.box_image)!!.performClick()
        waitFor { dialogs().isNotEmpty() }
        dialogs().single().rewardListener!!.onReward()
        assertEquals(2, boxes.tiersFlow.value[0].status)
        controller.pause().stop().destroy()
    }
}
