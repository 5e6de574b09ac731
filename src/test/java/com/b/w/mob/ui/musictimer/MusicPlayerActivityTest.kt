package com.b.w.mob.ui.musictimer

import android.os.Looper
import android.widget.FrameLayout
import app.tasks.Track
import app.tasks.TrackAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicPlayerActivityTest {

    @Test
    fun aTappedTrackOpensThePlayerWhichPlaysItsStreamAndPauses() {
        val url = "https://example.invalid/track.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3_000, 0))
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        val adapter = TrackAdapter(host.get())
        adapter.updateItems(listOf(Track(url, "3:00", url, url, url, url)), true)
        val holder = adapter.onCreateViewHolder(FrameLayout(host.get()), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.binding.root.performClick()
        val intent = shadowOf(host.get()).nextStartedActivity

        val controller = Robolectric.buildActivity(MusicPlayerActivity::class.java, intent).setup()
        val player = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3_000, player.getViewBinding().seekBar.max)
        player.getViewBinding().playButton.performClick()
        assertTrue(player.getMediaPlayer().isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(player.getViewBinding().seekBar.progress > 0)
        player.getViewBinding().playButton.performClick()
        assertFalse(player.getMediaPlayer().isPlaying)
        controller.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
