package app.media

import android.media.MediaPlayer
import app.info.AppContextHolder

/**
 * A screen's background sound: [run] plays a raw sound [loop] times more (-1: endlessly), replacing the one playing;
 * [pause]/[resume] follow the screen, [release] ends it.
 */
class ThinkHelper {

    private var player: MediaPlayer? = null
    private var repeatsLeft = 0

    fun run(raw: Int, loop: Int) {
        release()
        repeatsLeft = loop
        player = MediaPlayer.create(AppContextHolder.appContext, raw)?.apply {
            isLooping = loop < 0
            setOnCompletionListener { if (repeatsLeft-- > 0) it.start() }
            start()
        }
    }

    /** The form the game screens call. */
    fun play(raw: Int, loop: Int) = run(raw, loop)

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun resume() {
        player?.start()
    }

    fun release() {
        player?.release()
        player = null
    }
}
