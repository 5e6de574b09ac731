package app.sound

import android.media.MediaPlayer
import app.info.AppContextHolder

/** Plays a short raw sound resource once with [MediaPlayer]. */
object SoundPlayer {

    fun play(rawRes: Int) {
        val player = MediaPlayer.create(AppContextHolder.appContext, rawRes) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
