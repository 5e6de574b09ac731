package com.app.mobile.ui.flop

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.flop.FlopAnimStatus
import app.flop.FlopState
import app.flop.PageSelectListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlopAdapterTest {

    @Test
    fun aTappedCardFlipsOnceAndTellsWhichOneWasPicked() {
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val picked = mutableListOf<Int>()
        val adapter = FlopAdapter(host.get(), object : PageSelectListener {
            override fun onPageSelected(index: Int) {
                picked += index
            }
        })
        adapter.updateItems(List(9) { FlopState(false, FlopAnimStatus.STILLNESS) }, true)
        val card = adapter.onCreateViewHolder(FrameLayout(host.get()), 0)
        adapter.onBindViewHolder(card, 4)

        card.binding.imageView.performClick()
        assertEquals(FlopAnimStatus.RUNNING, adapter.items[4].status)
        assertFalse(card.binding.imageView.isEnabled) // a second tap during the flip finds the card closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(adapter.items[4].flopped)
        assertEquals(listOf(4), picked)
        adapter.onBindViewHolder(card, 4)
        assertFalse(card.binding.imageView.isEnabled)
        host.pause().stop().destroy()
    }
}
