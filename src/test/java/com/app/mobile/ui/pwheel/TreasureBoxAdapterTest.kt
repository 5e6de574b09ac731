package com.app.mobile.ui.pwheel

import android.app.Activity
import android.widget.FrameLayout
import app.grid.RewardViewModel
import app.grid.TimesListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TreasureBoxAdapterTest {

    @Test
    fun onlyAnUnlockedBoxOpensAndThenShowsItOpened() {
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val boxes = RewardViewModel(host.get().application)
        boxes.awardProgress()
        val adapter = TreasureBoxAdapter(host.get(), TimesListener { boxes.recordUnlock(it) })
        adapter.updateItems(boxes.tiersFlow.value, true)
        val box = adapter.onCreateViewHolder(FrameLayout(host.get()), 0)
        adapter.onBindViewHolder(box, 1)
        assertFalse(box.binding.boxImage.isEnabled)
        adapter.onBindViewHolder(box, 0)
        assertEquals("Open", box.binding.statusText.text.toString())

        box.binding.boxImage.performClick()
        adapter.updateItems(boxes.tiersFlow.value, true)
        adapter.onBindViewHolder(box, 0)
        assertEquals("Opened", box.binding.statusText.text.toString())
        assertFalse(box.binding.boxImage.isEnabled)
        host.pause().stop().destroy()
    }
}
